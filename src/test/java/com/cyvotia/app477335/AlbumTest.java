/*
 * Drives the album screen against the backend started by AppTestBase. openAlbum launches the app,
 * taps the drawer row titled Photos and waits until three thumbnails are shown. tap takes the
 * intent a grid cell starts and builds a real AlbumImageActivity from it. loaded then waits until
 * that screen's flipper leaves its first child. The tests check the grid cells, the full image and
 * caption behind the first cell, and the flipper's third child when the image cannot be fetched.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app477335.activity.AlbumImageActivity;
import com.cyvotia.app477335.config.ModuleEntry;

import org.junit.Test;

/** The album section's thumbnail grid and the full image screen opened from it. */
public class AlbumTest extends AppTestBase {

    /** Opens the "Photos" section from the section drawer and waits until every cell of the grid shows its thumbnail. */
    private GridView openAlbum() {
        Activity main = launch();
        ListView sections = main.findViewById(R.id.section_list);
        int position = -1;
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            // The loop has no break, so if several rows are titled Photos, the last one is tapped.
            if ("Photos".equals(((ModuleEntry) sections.getAdapter().getItem(i)).getTitle())) position = i;
        }
        sections.performItemClick(null, position, position);
        final GridView grid = main.findViewById(R.id.albumview);
        // All four conditions are needed. The adapter can be set before any cell is laid out, and
        // cells exist before their thumbnails arrive, so counting drawables also waits for the
        // image fetches.
        idleUntil(() -> grid.isShown() && grid.getAdapter() != null && grid.getChildCount() == 3
                && thumbnailsShown(grid) == 3, 10000);
        return grid;
    }

    private static int thumbnailsShown(GridView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            // A cell counts only when it is visible and already has a drawable; a laid-out cell
            // still waiting for its image has none.
            if (cell.getVisibility() == View.VISIBLE && cell.getDrawable() != null) shown++;
        }
        return shown;
    }

    /** Taps the grid cell at the position and builds the screen it starts. */
    private AlbumImageActivity tap(GridView grid, int position, String imageUrl) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Robolectric only records the started intent, so the test takes it from the grid's
        // activity and builds the screen itself.
        Intent intent = nextStarted((Activity) grid.getContext(), 5000);
        assertEquals(AlbumImageActivity.class.getName(), intent.getComponent().getClassName());
        // Overriding the url extra points the screen at another image, as
        // missingImageShowsFailureView does with a path the backend does not serve.
        if (imageUrl != null) intent.putExtra("url", imageUrl);
        return start(AlbumImageActivity.class, intent);
    }

    private static ViewFlipper loaded(AlbumImageActivity screen) {
        final ViewFlipper flipper = screen.findViewById(R.id.album_content_flipper);
        // Child 0 is shown until the image settles; the tests expect child 1 after a good image
        // and child 2 after a failed one.
        idleUntil(() -> flipper.getDisplayedChild() != 0, 10000);
        return flipper;
    }

    @Test
    public void albumShowsThumbnailGridFromBackend() {
        GridView grid = openAlbum();
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            assertEquals(ImageView.ScaleType.CENTER_CROP, cell.getScaleType());
            // A positive bitmap width proves a decoded image, not merely some drawable.
            assertTrue(((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() > 0);
        }
    }

    @Test
    public void tapShowsFullImageAndCaption() {
        GridView grid = openAlbum();
        // newest first: "The old lighthouse" (9 June) heads the grid
        AlbumImageActivity screen = tap(grid, 0, null);
        ViewFlipper flipper = loaded(screen);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("The old lighthouse", ((TextView) screen.findViewById(R.id.album_caption)).getText().toString());
        BitmapDrawable image = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.album_image)).getDrawable();
        assertNotNull(image);
        // the full image (320 x 240), not its thumbnail
        assertEquals(320, image.getBitmap().getWidth());
        assertEquals(240, image.getBitmap().getHeight());
    }

    @Test
    public void missingImageShowsFailureView() {
        GridView grid = openAlbum();
        AlbumImageActivity screen = tap(grid, 1, "http://localhost:8642/images/missing.png");
        assertEquals(2, loaded(screen).getDisplayedChild());
    }
}
