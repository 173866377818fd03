package dialog;

import android.content.Context;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A Material alert dialog builder whose content is one view.
 */
public class SliderDialogBuilder extends MaterialAlertDialogBuilder {
    public SliderDialogBuilder(Context context) {
        super(context);
    }

    public void setContentView(View view) {
        setView(view);
    }
}
