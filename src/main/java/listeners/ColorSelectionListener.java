package listeners;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

public interface ColorSelectionListener extends ColorPickerDialogListener {
}
