/*
 * Contract for reading icon size, icon padding and text size from Resources.
 */
package graphics.drawable.compat;

import android.content.res.Resources;

interface ResourceSizes {

    int getIconSize(Resources resources);

    int getIconPadding(Resources resources);

    int getTextSize(Resources resources);

}
