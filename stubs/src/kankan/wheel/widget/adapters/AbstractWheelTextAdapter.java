// Stand-in for android-wheel's AbstractWheelTextAdapter (library not served): rows are TextViews
// showing getItemText(index).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    protected Context context;
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context) { this.context = context; }

    /** Text size in sp. */
    public void setTextSize(int textSize) { this.textSize = textSize; }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The row view of item index. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItemText(index));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        return view;
    }
}
