package com.cyvotia.app477335.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app477335.R;

/**
 * Class representing style for headers and titles in this app
 * 
 */
public final class HeaderStyle
{
    private int headerBgColor;
    private int sectionHeaderBgColor;
    private int titleBgColor;
    private int rowDescColor;
    private int rowTitleColor;
    private String colorString;
    private boolean hasHeaderImage;
    private String headerImage;
    
    /**
     * Constructor
     */
    public HeaderStyle()
    {
        // The defaults are opaque ARGB colours: white header and section backgrounds, with black
        // title background and row text. parseTheme overwrites all of them.
        headerBgColor = 0xffffffff;
        sectionHeaderBgColor = 0xffffffff;
        titleBgColor = 0xff000000;
        rowDescColor = 0xff000000;
        rowTitleColor = 0xff000000;
        colorString = "#000000";
        hasHeaderImage = false;
    }

    /**
     * Sets the header bg color.
     *
     * @param headerBgColor the new header bg color
     */
    public final void setHeaderBgColor(int headerBgColor)
    {
        this.headerBgColor = headerBgColor;
    }
    
    /**
     * Sets the section header bg color.
     *
     * @param sectionHeaderBgColor the new section header bg color
     */
    public final void setSectionHeaderBgColor(int sectionHeaderBgColor)
    {
        this.sectionHeaderBgColor = sectionHeaderBgColor;
    }

    /**
     * Sets the title bg color.
     *
     * @param titleBgColor the new title bg color
     */
    public final void setTitleBgColor(int titleBgColor)
    {
        this.titleBgColor = titleBgColor;
    }

    /**
     * Gets the row desc color.
     *
     * @return the row desc color
     */
    public final int getRowDescColor()
    {
        return rowDescColor;
    }

    /**
     * Sets the row desc color.
     *
     * @param rowDescColor the new row desc color
     */
    public final void setRowDescColor(int rowDescColor)
    {
        this.rowDescColor = rowDescColor;
    }

    /**
     * Gets the row title color.
     *
     * @return the row title color
     */
    public final int getRowTitleColor()
    {
        return rowTitleColor;
    }

    /**
     * Sets the row title color.
     *
     * @param rowTitleColor the new row title color
     */
    public final void setRowTitleColor(int rowTitleColor)
    {
        this.rowTitleColor = rowTitleColor;
    }

    /**
     * Gets the color string.
     *
     * @return the color string
     */
    public final String getColorString()
    {
        return colorString;
    }

    /**
     * Sets the color string.
     *
     * @param colorString the new color string
     */
    public final void setColorString(String colorString)
    {
        this.colorString = colorString;
    }
    
    /**
     * Sets the has header image flag.
     *
     * @param hasImage the new has header image flag
     */
    public final void setHasHeaderImage(boolean hasImage)
    {
        this.hasHeaderImage = hasImage;
    }
    
    
    /**
     * Sets the header image (if it exists)
     *
     * @param headerImage the new header image
     */
    public final void setHeaderImage(String headerImage)
    {
        this.headerImage = headerImage;
    }
    
    /**
     * Apply title or header image to the view
     * 
     * @param act
     * @param currentTitle
     * 
     */    
    public final void applyTitle(Activity act, String currentTitle) {
        // Both views must exist in the activity's layout, or the calls below throw
        // NullPointerException.
        TextView titletext = (TextView) act.findViewById(R.id.titletext);
        ImageView titleimage = (ImageView) act.findViewById(R.id.titleimage);
        
        
        // Landscape takes precedence over a header image. Both title views are hidden and the
        // window goes fullscreen.
        if(act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleimage.setVisibility(View.GONE);
            titletext.setVisibility(View.GONE);
            // remove the title bar in landscape mode
            act.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else if (hasHeaderImage) {
            titletext.setVisibility(View.GONE);
            // The image shown is always the bundled R.drawable.header. The header image string
            // only decides whether this branch runs.
            titleimage.setImageResource(R.drawable.header);
            titleimage.setVisibility(View.VISIBLE);
            
        }
        else {
            titleimage.setVisibility(View.GONE);
            titletext.setVisibility(View.VISIBLE);
            titletext.setText(currentTitle);
            // headerBgColor is applied only when the text title is shown.
            titletext.setBackgroundColor(headerBgColor);
        }
    }
}
