/*
 * Builds a rounded, solid-colour background for a button. If building fails, it sets a plain
 * background colour on the button instead.
 */
package app.media.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.Button;

public class RoundedButtonDrawer {
    public LayerDrawable createRoundedBackground(Button button, String color){
        LayerDrawable layerDrawable = null;
        try{
            float cornerRadius = 50;
            // Eight values, one x/y pair per corner starting at top-left, give every corner the
            // same 50 px radius.
            float[] outerRadii = new float[] { cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };

            float[] innerRadii = new float[] { cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };

            // The inset rectangle is null, so innerRadii has no effect and the shape is drawn
            // fully filled.
            ShapeDrawable colorDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, null, innerRadii));
            colorDrawable.getPaint().setColor(Color.parseColor(color));
            colorDrawable.getPaint().setStyle(Paint.Style.FILL);
            colorDrawable.setPadding(0,0,0,0);


            ShapeDrawable shadow = new ShapeDrawable(new RoundRectShape(outerRadii, null, innerRadii));
            shadow.getPaint().setColor(Color.parseColor(color));
            shadow.getPaint().setStyle(Paint.Style.FILL);
            shadow.getPaint().setAntiAlias(true);

            // Both layers share the same colour and shape, so the second layer, drawn on top,
            // covers the first exactly.
            Drawable[] layerList = { colorDrawable, shadow };
            shadow.setPadding(0,0,0,0);
            layerDrawable = new LayerDrawable(layerList);

        }catch (Exception e){
            button.setBackgroundColor(Color.parseColor(color));
            e.printStackTrace();
        }

        // Null when construction threw, so callers must handle a null drawable.
        return layerDrawable;

    }


}
