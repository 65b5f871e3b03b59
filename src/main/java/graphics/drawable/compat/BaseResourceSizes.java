/*
 * Default ResourceSizes that delegates icon size, icon padding and text size to BaseResources;
 * Api21ResourceSizes subclasses it.
 */
package graphics.drawable.compat;

import android.content.res.Resources;

class BaseResourceSizes implements ResourceSizes {

    @Override
    public int getIconSize(Resources resources) {
        return BaseResources.getIconSize(resources);
    }

    @Override
    public int getIconPadding(Resources resources) {
        return BaseResources.getIconPadding(resources);
    }

    @Override
    public int getTextSize(Resources resources) {
        return BaseResources.getTextSize(resources);
    }

}
