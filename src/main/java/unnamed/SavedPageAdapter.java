/*
 * Feeds saved-page folders and entries into a list view, one SavedPageItemView per row. Rows come
 * from items, which SavedPageAdapterListener replaces with the root folder's children on each
 * SavedPageListChangedEvent delivered on the main thread. getView draws folders as plain icon rows
 * and entries with date, size, thumbnail and URL. It switches which parts of an entry show by
 * SavedPageManager's selectionMode and its selected set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.EditStateImageView;
import com.opera.android.savedpages.SavedPageItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class SavedPageAdapter extends BaseAdapter {
	List items;
	
	public SavedPageAdapter(List items) {
		// The registered listener swaps items for the root folder's current children on each
		// list-change event, so the list given here is only the starting content.
		EventBus.register(new SavedPageAdapterListener(this), EventThread.Main);
		this.items = items;
	}
	
	public final int getCount() {
		return items.size();
	}
	
	public final Object getItem(int position) {
		return items.get(position);
	}
	
	public final long getItemId(int position) {
		// Ids come from the item's hashCode, so two items with equal hashes share an id.
		return ((SavedPageItem)getItem(position)).hashCode();
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows are reused, so each branch sets visibility on every part it hides or shows
		// instead of relying on the inflated defaults.
		SavedPageItemView view = (SavedPageItemView) convertView;
		if (view == null) {
			 view = (SavedPageItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.savedpage_item_view, parent, false);
		}
		
		final SavedPageItem item = (SavedPageItem) getItem(position);
		view.item = item;
		if (view.item instanceof SavedPageFolder) {
			view.thumbnail.setImageResource(R.drawable.folder_icon);
			view.fileTime.setVisibility(View.GONE);
			view.fileTime.setText("");
			view.fileSize.setVisibility(View.GONE);
			view.fileSize.setText("");
			view.title.setGravity(Gravity.CENTER_VERTICAL);
			view.url.setText("");
			view.url.setVisibility(View.GONE);
			view.rightImage.setVisibility(View.GONE);
			view.thumbnail.setVisibility(View.VISIBLE);
			view.editButton.setVisibility(View.GONE);
			
		} else {
			SavedPageManager manager = SavedPageManager.getInstance();
			// In selection mode, time, size and thumbnail give way to the URL, the edit button and
			// a selectable check image, and outside it the reverse holds.
			final boolean selectionMode = manager.selectionMode;
			view.editButton.setTag(view.item);
			// The tag lets the panel's click handler find which item's edit button was pressed.
			view.editButton.setOnClickListener(SavedPageManager.getInstance().panel);
			SavedPageEntry entry = (SavedPageEntry) item;
			Date date = new Date(entry.getTime());
			// Only the calendar day of the saved time is shown, in year-month-day order.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			view.fileTime.setText(formatter.format(date));
			long fileSize = entry.getFileSize();
			view.fileSize.setText(CommonUtils.formatFileSize(fileSize));
			view.title.setGravity(Gravity.BOTTOM);
			view.url.setText(entry.url);
			view.fileTime.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
			view.fileSize.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
			view.url.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
			Bitmap bitmap = entry.thumbnail;
			if (bitmap == null) {
				view.thumbnail.setImageResource(R.drawable.savedpage_default_icon);
			} else {
				view.thumbnail.setImageBitmap(bitmap);
			}
			// INVISIBLE keeps the thumbnail's space in the layout, unlike GONE, which is used for
			// the other parts.
			view.thumbnail.setVisibility(selectionMode ? View.INVISIBLE : View.VISIBLE);
			view.editButton.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
			boolean selected = manager.isSelected(view.item);
			EditStateImageView rightImage = view.rightImage;
			// The drawable state is refreshed only when the edit flag actually flips.
			if (rightImage.edited != selectionMode) {
				rightImage.edited = selectionMode;
				rightImage.refreshDrawableState();
			}
			if (!selectionMode) {
				view.rightImage.setVisibility(View.GONE);
			} else {				
				view.rightImage.setVisibility(View.VISIBLE);
				view.rightImage.setImageResource(R.drawable.savedpage_item_selectable_icon);                
				view.rightImage.setSelected(selected);
			}
		}
		
		view.title.setText(item.getTitle());
		
		// Rows alternate backgrounds by index parity: position 3 gives 3 & 1 = 1 and the odd
		// background, while position 4 gives the even one.
		view.setBackgroundResource((position & 1) == 1 ? R.drawable.download_item_odd_row_background : R.drawable.download_item_even_row_background);
		
		return view;
	}
}
