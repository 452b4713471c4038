// Stand-in for uz.shift.colorpicker (LineColorPicker), which no registry serves: the listener a
// LineColorPicker calls when the user picks one of its colours.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
