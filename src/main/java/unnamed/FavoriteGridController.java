/*
 * Builds and binds grid item views for favorites and turns touches on them into item actions.
 * getView inflates or reuses a view, stores an ItemViewBinding as its tag so item changes rebind
 * the view, and registers this object as the view's click, long-click and touch handler. Outside
 * edit mode, clicks and long clicks go straight to itemListener. In edit mode, onTouch takes over:
 * it schedules DragRunnable to detect drags and, on release, reports a click or opens a title
 * editor dialog. The package's helper listeners read and reset the fields editMode, longPressed,
 * editDialog, dragRunnable and dismissSubscriber.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.ThumbnailImageView;
import com.opera.android.settings.SettingsManager;

public class FavoriteGridController implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	/**
	 * Registered with the EventBus only while an edit dialog is open; EditDialogDismissListener
	 * unregisters it and sets it to null.
	 */
	DialogDismissSubscriber dismissSubscriber;
	ItemActionListener itemListener;
	DragRunnable dragRunnable;
	/**
	 * The single open title edit dialog, or null; opening a new one dismisses any previous one
	 * first.
	 */
	BrowserAlertDialog editDialog;
	protected final int titleColor;
	/**
	 * True once a long click or drag has begun. It keeps the next ACTION_UP from counting as a
	 * click and stops DragRunnable from re-posting.
	 */
	boolean longPressed;
	/**
	 * Chooses the handler: false routes input through onClick and onLongClick, true through the
	 * onTouch edit handling.
	 */
	boolean editMode;

	public FavoriteGridController() {
		this(0);
	}

	public FavoriteGridController(int titleColor) {
		this.titleColor = titleColor;
	}

	/**
	 * Returns null for a view that was never passed through getView, because no tag has been set
	 * on it.
	 */
	static ItemViewBinding getViewHolder(View item) {
		return (ItemViewBinding) item.getTag(R.id.grid_view_data_tag_key);
	}

	/**
	 * Assumes the view has a binding; an unbound view throws NullPointerException.
	 */
	public static void setItemThumbnail(View view, FavoriteState state) {
		FavoriteItem3 item = getViewHolder(view).item;
		item.setState(state);
	}

	/**
	 * Returns null for a view that is recycled (its binding dropped) while its animations still
	 * run, as onLayout does to every child before it binds them again.
	 */
	static FavoriteItem3 getItem(View view) {
		ItemViewBinding holder = getViewHolder(view);
		return holder != null ? holder.item : null;
	}

	static FavoriteState getItemState(View view) {
		return getViewHolder(view).item.state;
	}

	final void dismissEditDialog() {
		if (editDialog != null) {
			editDialog.dismiss();
		}
	}

	/**
	 * Acts as an adapter getView. A reused view first detaches its old binding from its previous
	 * item, so changes to that item no longer rebind a view that now shows another item.
	 */
	final View getView(final FavoriteItem3 item, View cached, ViewGroup parent) {
		View view = cached;
		ViewType viewType = item.getViewType();
		Context context = parent.getContext();
		if (view == null) {
			view = createView(context, parent, viewType);
		}
		final ItemViewBinding holder = getViewHolder(view);
		if (holder != null) {
			holder.item.removeListener(holder);
		}

		ItemViewBinding binding = new ItemViewBinding(this, item, view);
		view.setTag(R.id.grid_view_data_tag_key, binding);
		item.addListener(binding);
		// The binding must be set as the tag before this call, because applyNightMode below reads
		// the item from the tag.
		this.bindView(parent.getContext(), view, item);
		if (this.isInteractive()) {
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
			view.setOnTouchListener(this);
		}

		View deleteButton = view.findViewById(R.id.delete_button);
		if (deleteButton != null) {
			// INVISIBLE keeps the button's layout space, so item sizes do not change when edit
			// mode toggles.
			ViewUtils.setVisibilityWithAlpha(deleteButton, (editMode && item.isRemovable()) ? View.VISIBLE : View.INVISIBLE);
			deleteButton.setOnClickListener(new DeleteButtonClickListener(this, view));
		}

		// Night mode is read from SettingsManager each time a view is bound, so a recycled view
		// picks up the current setting.
		applyNightMode(view, viewType, SettingsManager.getInstance().getBoolean("night_mode"));
		return view;
	}

	protected View createView(Context context, ViewGroup parent, ViewType type) {
		View view;
		switch (type) {
			case FOLDER_VIEW_TYPE:
			case SAVED_PAGE_FOLDER_VIEW_TYPE:
				// Both folder types share one layout and differ only in the background drawable.
				view = LayoutInflater.from(context).inflate(R.layout.grid_folder_item, parent, false);
				ThumbnailImageView folderImage = (ThumbnailImageView) view.findViewById(R.id.folder_bg_image);
				folderImage.setMode(type == ViewType.FOLDER_VIEW_TYPE ? R.drawable.folder_preview_bg :
						R.drawable.folder_saved_pages_preview_bg);
				break;
			case SINGLE_FAVORITE_VIEW_TYPE:
				view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
				ThumbnailImageView imageView = (ThumbnailImageView) view.findViewById(R.id.grid_image_folder);
				imageView.setMode(R.drawable.folder_preview_bg);
				((TextView) view.findViewById(R.id.title)).setTextColor(titleColor);
				break;
			// Never reached for the three current ViewType values; a new value would make this
			// method return null.
			default:
				view = null;
				break;
		}

		return view;
	}

	protected void bindView(Context context, View view, FavoriteItem3 item) {
		item.bind(view);
	}

	protected boolean isInteractive() {
		return true;
	}

	@Override
	public void onClick(View view) {
		// In edit mode, clicks come from the ACTION_UP handling in onTouch instead.
		if (!editMode && itemListener != null) {
			ItemViewBinding holder = getItemViewHolder(view);
			if (holder != null) {
				itemListener.onItemAction(ItemAction.CLICK, view, holder.item);
			}
		}

	}

	private static ItemViewBinding getItemViewHolder(View view) {
		ItemViewBinding holder = (ItemViewBinding) view.getTag(R.id.grid_view_data_tag_key);
		return holder;
	}

	@Override
	public boolean onLongClick(View view) {
		boolean result = false;
		// Returning true consumes the long press, so the framework does not also deliver a click.
		if (!editMode && itemListener != null) {
			longPressed = true;
			itemListener.onItemAction(ItemAction.LONG_CLICK, view, getViewHolder(view).item);
			result = true;
		}

		return result;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Always returns false, so the view's own click and long-click handling still runs
		// alongside this method.
		if (editMode) {
			if (this.itemListener == null) {
				return false;
			}

			// Leaving this block through the label skips resetting the long-press flag.
			touchHandling:
			{
				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						if (dragRunnable == null) {
							dragRunnable = new DragRunnable(this, (byte) 0);
						}

						dragRunnable.pressedView = view;
						// Starts DragRunnable just after the tap timeout, so a quick tap ends with
						// ACTION_UP before any drag is reported.
						view.postDelayed(dragRunnable, (long) (ViewConfiguration.getTapTimeout() + 5));
						// Exits through the label, which leaves longPressed unchanged while the
						// press is still in progress.
						break touchHandling;
					case MotionEvent.ACTION_UP:
						view.removeCallbacks(dragRunnable);
						// A release counts as a click only if no drag or long press has started
						// during this press.
						if (!longPressed) {
							ItemViewBinding holder = getItemViewHolder(view);
							if (holder != null) {
								// Folders are reported as a CLICK; only a single favorite opens
								// the title editor.
								if (holder.item.getViewType() != ViewType.SINGLE_FAVORITE_VIEW_TYPE) {
									this.itemListener.onItemAction(ItemAction.CLICK, view, holder.item);
								} else {
									final Context context = view.getContext();
									FavoriteItem3 favoriteItem = holder.item;
									if (favoriteItem != null) {
										this.dismissEditDialog();
										// The current soft input mode is saved so
										// EditDialogDismissListener can restore it when the dialog
										// closes.
										SoftInputMode oldMode = SoftInputManager.getSoftInputMode();
										LinearLayout layout = (LinearLayout) LayoutInflater.from(context).
												inflate(R.layout.favorite_editor, null, false);
										final EditText titleInput = (EditText) layout.findViewById(R.id.editor_title);
										titleInput.setText(favoriteItem.getTitle());
										// Selects the whole title so that typing replaces it.
										titleInput.setSelection(0, favoriteItem.getTitle().length());
										final TextView urlView = (TextView) layout.findViewById(R.id.editor_url);
										urlView.setText(favoriteItem.getUrl());
										this.editDialog = new BrowserAlertDialog(context);
										TitleEditConfirmListener listener = new TitleEditConfirmListener(this, favoriteItem, titleInput);
										this.editDialog.setTitle(R.string.favorite_manage_dialog_name);
										this.editDialog.setPositiveButton(R.string.ok_button, listener);
										this.editDialog.setNegativeButton(R.string.cancel_button, listener);
										// A single watcher on both fields keeps the OK button
										// enabled only while the title is non-empty.
										TextWatcher titleTextWatcher = new TitleTextWatcher(this, titleInput);
										titleInput.addTextChangedListener(titleTextWatcher);
										urlView.addTextChangedListener(titleTextWatcher);
										this.editDialog.setCustomView(layout);
										titleTextWatcher.onTextChanged(favoriteItem.getTitle(), 0, 0, 0);
										// ADJUST_NOTHING keeps the window from resizing while the
										// keyboard is open for the dialog.
										SoftInputManager.setSoftInputMode(((Activity) context).getWindow(), SoftInputMode.ADJUST_NOTHING);
										this.editDialog.setOnDismissListener(new EditDialogDismissListener(this,
												context, oldMode, titleInput, titleTextWatcher, urlView));
										// The subscriber is registered once per open dialog, so a
										// settings change closes the dialog.
										if (dismissSubscriber == null) {
											dismissSubscriber = new DialogDismissSubscriber(this, (byte) 0);
											EventBus.register(this.dismissSubscriber);
										}

										this.editDialog.show();
									}

									// Reported on every release that tries to open the editor,
									// whether or not the user saves.
									StatsReporter.report(StatsCategory.UI, PageType.FAV_TITLE_EDIT_DIALOG);
								}
							}
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						// A cancelled gesture drops the pending drag check and then falls through
						// to reset longPressed.
						view.removeCallbacks(dragRunnable);
						break;
					// Other actions, such as ACTION_MOVE, leave longPressed and the pending drag
					// check untouched.
					default:
						return false;
				}

				this.longPressed = false;
			}
		}

		return false;
	}

	/**
	 * The view must already carry a binding. Thumbnail items rebind their image, and each view
	 * type then picks its day or night title color and folder background.
	 */
	final void applyNightMode(View view, ViewType type, boolean enableNightMode) {
		ItemViewBinding holder = getViewHolder(view);
		FavoriteItem3 item = holder.item;
		if (item instanceof ThumbnailFavoriteItem) {
			ThumbnailImageView imageView = (ThumbnailImageView) view.findViewById(R.id.grid_image);
			((ThumbnailFavoriteItem) item).bindThumbnail(imageView);
		}

		TextView textView = (TextView) view.findViewById(R.id.title);
		Resources resources = view.getContext().getResources();
		int nightModeTitleColor = resources.getColor(R.color.start_page_text_color_in_night_mode);
		ThumbnailImageView folderImage;
		switch (type) {
			case SINGLE_FAVORITE_VIEW_TYPE:
				folderImage = (ThumbnailImageView) view.findViewById(R.id.grid_image_folder);
				if (folderImage != null) {
					folderImage.setMode(enableNightMode ? R.drawable.folder_preview_bg_night_mode
							: R.drawable.folder_preview_bg);
				}

				if (textView != null) {
					// Single favorites use the constructor's titleColor in day mode, while folders
					// use a resource color.
					textView.setTextColor(enableNightMode ? nightModeTitleColor : this.titleColor);
				}
				break;
			case FOLDER_VIEW_TYPE:
				folderImage = (ThumbnailImageView) view.findViewById(R.id.folder_bg_image);
				folderImage.setMode(enableNightMode ? R.drawable.folder_preview_bg_night_mode
						: R.drawable.folder_preview_bg);
				textView.setTextColor(enableNightMode ?
						nightModeTitleColor : resources.getColor(R.color.grid_item_title_color));
				break;
			case SAVED_PAGE_FOLDER_VIEW_TYPE:
				textView.setTextColor(enableNightMode ?
						nightModeTitleColor : resources.getColor(R.color.grid_item_title_color));
				break;
			default:
				break;
		}

	}

	/**
	 * One view type per ViewType constant, three in total.
	 */
	int getViewTypeCount() {
		return ViewType.values().length;
	}
}
