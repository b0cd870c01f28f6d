/*
 * Opens the EPUB reader the way the reader test screen does, then checks what the reader shows.
 * The first test grants storage access, taps the raw-resource button, takes the Intent the screen
 * started and builds FolioActivity from it. The second test leaves access ungranted and expects a
 * permission request instead. The third points the reader at an asset that does not exist and
 * expects it to close.
 */
package com.obdera.accmobile.ebook.epubread.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.ui.ReadTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The EPUB reader as the reader test screen opens it: the bundled sample book (a raw resource) is
 * unpacked, its reading order read and its first chapter shown; a book that can't be read closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {

    @Test
    public void theSampleBookOpensAtItsFirstChapter() {
        // Access is granted on the application before the screen is built, so the tap goes on to
        // start the reader.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReadTestActivity test = Robolectric.buildActivity(ReadTestActivity.class).setup().get();
        test.findViewById(R.id.btn_raw).performClick();
        Intent intent = shadowOf(test).getNextStartedActivity();
        assertEquals(FolioActivity.class.getName(), intent.getComponent().getClassName());

        FolioActivity reader = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
        assertEquals("示例", ((TextView) reader.findViewById(R.id.folio_title)).getText().toString());
        // The position reads as the current chapter over the chapter count, and the sample book
        // has a single chapter.
        assertEquals("1/1", ((TextView) reader.findViewById(R.id.folio_position)).getText().toString());
        String url = shadowOf((WebView) reader.findViewById(R.id.folio_web)).getLastLoadedUrl();
        // The chapter is loaded from a file on disk, which shows the book was unpacked before
        // being shown.
        assertTrue(url, url.startsWith("file://") && url.endsWith("/c1.xhtml"));
        // There is no chapter after the last one: the page stays.
        reader.findViewById(R.id.folio_next).performClick();
        assertEquals("1/1", ((TextView) reader.findViewById(R.id.folio_position)).getText().toString());
    }

    @Test
    public void withoutStorageAccessTheSampleBookAsksForIt() {
        ReadTestActivity test = Robolectric.buildActivity(ReadTestActivity.class).setup().get();
        test.findViewById(R.id.btn_raw).performClick();
        // With no access granted, the tap asks for write access to storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(test).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aMissingBookClosesTheReader() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class);
        intent.putExtra(FolioActivity.INTENT_EPUB_SOURCE_TYPE, FolioActivity.EpubSourceType.ASSESTS);
        intent.putExtra(FolioActivity.INTENT_EPUB_SOURCE_PATH, "none.epub");
        FolioActivity reader = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
        // A source that can't be read finishes the activity during setup instead of leaving an
        // empty reader open.
        assertTrue(reader.isFinishing());
    }
}
