/*
 * Wraps a platform drawable's constant state so that each drawable it creates is a new
 * VectorDrawableCompat holding a fresh VectorDrawable built from the wrapped state. Each
 * newDrawable overload passes its resources and theme to the matching wrapped call. Theme support
 * and changing configurations are read straight from the wrapped state.
 */
package graphics.vector;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

class VectorDelegateState extends Drawable.ConstantState {

    private final Drawable.ConstantState wrappedState;

    public VectorDelegateState(Drawable.ConstantState wrappedState) {
        this.wrappedState = wrappedState;
    }

    @Override
    public Drawable newDrawable() {
        VectorDrawableCompat drawable = new VectorDrawableCompat();
        // The package-visible field is set right after the no-argument constructor. A wrapped
        // state that produces a drawable other than a VectorDrawable throws ClassCastException
        // here.
        drawable.vectorDrawable = (VectorDrawable) wrappedState.newDrawable();
        return drawable;
    }

    @Override
    public Drawable newDrawable(Resources res) {
        VectorDrawableCompat drawable = new VectorDrawableCompat();
        drawable.vectorDrawable = (VectorDrawable) wrappedState.newDrawable(res);
        return drawable;
    }

    @Override
    public Drawable newDrawable(Resources res, Resources.Theme theme) {
        VectorDrawableCompat drawable = new VectorDrawableCompat();
        drawable.vectorDrawable = (VectorDrawable) wrappedState.newDrawable(res, theme);
        return drawable;
    }

    @Override
    public boolean canApplyTheme() {
        return wrappedState.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {
        return wrappedState.getChangingConfigurations();
    }

}
