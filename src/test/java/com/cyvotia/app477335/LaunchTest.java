/*
 * Launches the app and checks that the first screen is MainActivity. It also checks that its
 * section list holds the six config.json sections in order, read back as ModuleEntry titles.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app477335.activity.MainActivity;
import com.cyvotia.app477335.config.ModuleEntry;

import org.junit.Test;

/** The launcher hands over to the main screen, whose section list shows the sections of config.json. */
public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenWithSections() {
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        ListView sections = main.findViewById(R.id.section_list);
        String[] expected = {"News", "Photos", "Write us", "About", "Blog", "Digest"};
        assertEquals(expected.length, sections.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            // Each adapter item must be a ModuleEntry, so an item of another type fails on the
            // cast.
            assertEquals(expected[i], ((ModuleEntry) sections.getAdapter().getItem(i)).getTitle());
        }
    }
}
