/*
 * Shows a screen for adding a speed-dial entry by typing a URL. onCreateView wires the root view
 * to cancel, the action label to submit, a watcher that relabels the action as the text changes,
 * and an editor listener that submits from the keyboard; all of them reach the input through the
 * package-private urlInput field. onViewCreated saves the window's soft input mode, switches it to
 * ADJUST_NOTHING and opens the keyboard on the input, and popBackStack undoes both before leaving.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

public final class AddFavByUrlFragment extends BackStackFragment
{
    EditText urlInput;
    private SoftInputMode previousSoftInputMode;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle)
    {
        final View view = layoutInflater.inflate(R.layout.add_fav_by_url_fragment, viewGroup, false);
        // Taps on the root view outside the input and action views close the screen.
        view.setOnClickListener(new CancelClickListener(this));
        this.urlInput = (EditText)view.findViewById(R.id.url_input);
        final TextView textView = (TextView)view.findViewById(R.id.action);
        textView.setOnClickListener(new SubmitClickListener(this));
        this.urlInput.addTextChangedListener(new UrlTextWatcher(this, textView));
        this.urlInput.setOnEditorActionListener(new UrlEditorActionListener(this));
        return view;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        this.previousSoftInputMode = SoftInputManager.getSoftInputMode();
        SoftInputManager.setSoftInputMode(this.getActivity().getWindow(), SoftInputMode.ADJUST_NOTHING);
        this.urlInput.requestFocus();
        SoftInputManager.showKeyboard(this.urlInput);
    }

    @Override
    public final void popBackStack()
    {
        SoftInputManager.hideKeyboard(this.urlInput);
        SoftInputManager.setSoftInputModeDelayed(this.getActivity().getWindow(), this.previousSoftInputMode);
        super.popBackStack();
    }
}
