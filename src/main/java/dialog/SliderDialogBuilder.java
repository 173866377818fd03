package dialog;

import android.content.Context;
import android.view.View;

import dialogs.DialogBuilder;

/**
 * A Material alert dialog builder whose content is one view.
 */
public class SliderDialogBuilder extends DialogBuilder {
    public SliderDialogBuilder(Context context) {
        super(context);
    }

    public void setContentView(View view) {
        setView(view);
    }
}
