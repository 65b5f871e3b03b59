/*
 * Implements every size lookup by delegating to Api21Resources, overriding each method inherited
 * from BaseResourceSizes.
 */
package graphics.drawable.compat;

import android.content.res.Resources;

class Api21ResourceSizes extends BaseResourceSizes {

    @Override
    public int getIconSize(Resources resources) {
        return Api21Resources.getIconSize(resources);
    }

    @Override
    public int getIconPadding(Resources resources) {
        return Api21Resources.getIconPadding(resources);
    }

    @Override
    public int getTextSize(Resources resources) {
        return Api21Resources.getTextSize(resources);
    }

}
