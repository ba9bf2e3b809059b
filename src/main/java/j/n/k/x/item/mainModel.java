/*
 * Text view with the two constructors needed to create it from code and to inflate it from layout
 * XML.
 */
package j.n.k.x.item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view, used from code and from layouts: toolbar and dialog titles, dialog texts and
 * the download screen's tab labels. It adds nothing to AppCompatTextView.
 */
public class mainModel extends AppCompatTextView {

    public mainModel(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor and passes the XML attributes straight on.
     */
    public mainModel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
