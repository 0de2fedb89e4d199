// Stand-in for the Android design library's FloatingActionButton, which no registry here serves:
// a clickable button whose word its layout gives.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
