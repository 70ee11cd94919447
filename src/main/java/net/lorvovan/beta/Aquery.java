/*
 * Targets a single view id for text, colour, background, image, visibility and click changes, and
 * inflates layouts. The target is looked up in the activity when one was given, otherwise as a
 * child of the stored view. Lookups happen on every call, and a missing target makes each setter a
 * no-op.
 */
package net.lorvovan.beta;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class Aquery {
    private Activity activity;
    private Context context;
    private View view;
    private int target;

    /**
     * Leaves context unset, so getLayout and the context branch of setImageResource are not
     * available with this constructor.
     */
    public Aquery(Activity activity, int target) {
        this.activity = activity;
        this.target = target;
    }

    /**
     * Sets neither a view nor a target, so with this constructor only getLayout finds anything;
     * the target lookups return null.
     */
    public Aquery(Context context) {
        this.context = context;
    }

    public Aquery(Context context, View view, int target) {
        this.context = context;
        this.view = view;
        this.target = target;
    }

    /**
     * Returns null when no parent view was given, rather than throwing.
     */
    public View getChild(int id) {
        View child = null;
        if (this.view == null)
            return child;
        child = this.view.findViewById(id);

        return child;

    }

    /**
     * Inflates with no parent, so the root's layout params from the XML are not applied.
     */
    public View getLayout(int layoutId) {
        return LayoutInflater.from(this.context).inflate(layoutId, null);
    }

    /**
     * Throws ClassCastException if the layout's root is not a LinearLayout.
     */
    public LinearLayout getLinearLayout(int layoutId) {
        return (LinearLayout) getLayout(layoutId);
    }

    public RelativeLayout getRelativeLayout(int layoutId) {
        return (RelativeLayout) getLayout(layoutId);
    }

    public String getText() {
        TextView temp = null;
        if (this.activity != null) {
            temp = (TextView) this.activity.findViewById(this.target);
        } else {
            temp = (TextView) getChild(this.target);
        }
        // Gives an empty string when the target is absent; a target that is not a TextView throws
        // at the cast.
        return temp == null ? "" : temp.getText().toString();
    }

    public void setBackground(int imageId) {
        View targetView = null;
        if (this.activity != null) {
            targetView = this.activity.findViewById(this.target);
        } else {
            targetView = getChild(this.target);
        }
        if (targetView == null)
            return;
        targetView.setBackgroundResource(imageId);
    }

    public void setBackgroundColor(String color) {
        View targetView = null;
        if (this.activity != null) {
            targetView = this.activity.findViewById(this.target);
        } else {
            targetView = getChild(this.target);
        }

        if (targetView == null)
            return;
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        targetView.setBackgroundColor(Color.parseColor(color));
    }

    public void setDisplay(boolean state) {
        View targetView = null;
        if (this.activity != null) {
            targetView = this.activity.findViewById(this.target);
        } else {
            targetView = getChild(this.target);
        }

        if (targetView != null) {
            if (state) {
                targetView.setVisibility(View.VISIBLE);
            } else {
                // GONE also removes the view from layout, unlike INVISIBLE.
                targetView.setVisibility(View.GONE);
            }
        }
    }

    public void setImageResource(int drawableID) {

        ImageView image = null;
        if (this.activity != null) {
            image = (ImageView) this.activity.findViewById(this.target);
        } else {
            image = (ImageView) getChild(this.target);
        }

        if (image == null)
            return;

        InputStream picFile = null;
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Only one of activity and context is set by the constructors that take a target, so only
        // one of these two branches opens a stream.
        if (this.activity != null) {
            picFile = this.activity.getResources().openRawResource(drawableID);
        }
        if (this.context != null) {
            picFile = this.context.getResources().openRawResource(drawableID);
        }
        if (picFile == null)
            return;
        // The resource is decoded as a raw stream, so it must be a bitmap file rather than an XML
        // drawable.
        bitmap = BitmapFactory.decodeStream(picFile, null, options);
        try {
            picFile.close();
        } catch (IOException e) {
        }
        image.setImageBitmap(bitmap);
    }

    public void setLinearLayoutResource(int imageId) {
        LinearLayout lay = (LinearLayout) (this.activity != null ? this.activity.findViewById(this.target) : getChild(this.target));
        if (lay == null)
            return;
        lay.setBackgroundResource(imageId);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        View lay = this.activity != null ? this.activity.findViewById(this.target) : getChild(this.target);
        if (lay == null)
            return;
        lay.setOnClickListener(listener);
    }

    public void setText(String text) {
        TextView temp = null;
        if (this.activity != null) {
            temp = (TextView) this.activity.findViewById(this.target);
        } else {
            temp = (TextView) getChild(this.target);
        }
        if (temp == null) {
            return;
        }
        temp.setText(text);
    }

    public void setTextColor(String color) {
        TextView temp = null;
        if (this.activity != null) {
            temp = (TextView) this.activity.findViewById(this.target);
        } else {
            temp = (TextView) getChild(this.target);
        }

        if (temp == null)
            return;
        temp.setTextColor(Color.parseColor(color));
    }
}
