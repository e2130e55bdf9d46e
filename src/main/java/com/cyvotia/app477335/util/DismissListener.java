/*
 * Dialog button listener that dismisses the clicked dialog, whichever button fired it.
 */
package com.cyvotia.app477335.util;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener
{
    private Marker callback = null;

    @Override
    final public void onClick(DialogInterface dialog, int which)
    { dialog.dismiss(); }
}
