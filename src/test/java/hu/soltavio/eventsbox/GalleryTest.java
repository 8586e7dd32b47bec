/*
 * Exercises GalleryActivity under Robolectric. The Media provider serves the paths held in the
 * static IMAGES list. openGallery copies two sample images into a temporary folder, registers that
 * provider under the "media" authority and grants storage read access. It then calls startMain and
 * opens the gallery, waiting until every row is laid out. The tests drive the grid through row,
 * which looks up the view bound at an adapter position. They check selection, upload progress
 * against the shared SERVER, and cancelling through Ion's pending request count.
 */
package hu.soltavio.eventsbox;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GalleryTest extends AppTestBase {
    /**
     * Static because Robolectric, not the test, creates the provider instance, so the provider can
     * only reach the test's data this way; openGallery clears and refills the list before each
     * gallery is opened.
     */
    static final List<String> IMAGES = new ArrayList<>();

    /** The device's media store: lists the images of IMAGES. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // One row per path, in IMAGES order, with only the DATA column; the projection,
            // selection and sort arguments are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : IMAGES) cursor.addRow(new Object[]{path});
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A fresh directory for each test to hold the copied images; JUnit deletes it after the test.
     */
    @Rule public TemporaryFolder mTmp = new TemporaryFolder();

    /** Job 10: without the storage permission it is asked for; a denial shows the toast and closes. */
    @Test
    public void asksForStorageAndClosesWhenDenied() {
        // No storage permission is granted here, so setup() should make the activity request it,
        // and the shadow records that request.
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Delivers the denial as the system would, echoing the recorded request code so the
        // activity can match the result to its request.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(a.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** Job 10: the images show under the header; selecting toggles upload; upload posts each with progress. */
    @Test
    public void showsImagesAndUploadsSelected() throws Exception {
        final GalleryActivity a = openGallery();
        final RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler_view);
        // Three items: the header text at position 0, plus one thumbnail for each of the two
        // copied images.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(a.getString(R.string.gallery_text), ((TextView) row(grid, 0)).getText().toString());
        final ImageView thumbnail = (ImageView) row(grid, 1).findViewById(R.id.thumbnail);
        // Thumbnails load asynchronously, so waitFor polls until a drawable is set before any
        // click.
        waitFor(() -> thumbnail.getDrawable() != null);
        View upload = a.findViewById(R.id.tv_upload);
        // With nothing selected, upload starts disabled; one click on row 1 selects it and enables
        // upload, and a second click deselects it and disables upload again.
        assertFalse(upload.isEnabled());
        row(grid, 1).performClick();
        assertTrue(upload.isEnabled());
        row(grid, 1).performClick();
        assertFalse(upload.isEnabled());
        row(grid, 1).performClick();
        row(grid, 2).performClick();
        // SERVER keeps uploads across tests, so only the entries added after this count are
        // checked.
        int before = SERVER.getUploads().size();
        upload.performClick();
        final TextView progress = (TextView) a.findViewById(R.id.tv_progress);
        // Shows sent / selected; right after the click, with both rows selected, this is 0 of 2.
        assertEquals("0 / 2", progress.getText().toString());
        waitFor(() -> "2 / 2".equals(progress.getText().toString()));
        List<Long> sent = new ArrayList<>();
        // Uploaded files are compared by byte length, and each copied image's length must appear
        // among the new uploads.
        for (File file : SERVER.getUploads().subList(before, SERVER.getUploads().size())) sent.add(file.length());
        for (String path : IMAGES) assertTrue(sent.contains(new File(path).length()));
        // Once every upload finishes, the selection is cleared: upload is disabled and row 1's
        // check mark is hidden.
        assertFalse(upload.isEnabled());
        assertEquals(View.GONE, row(grid, 1).findViewById(R.id.check).getVisibility());
    }

    /** Job 10: stop cancels the uploads in flight and keeps the selection. */
    @Test
    public void stopCancelsAndKeepsSelection() throws Exception {
        GalleryActivity a = openGallery();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler_view);
        row(grid, 1).performClick();
        a.findViewById(R.id.tv_upload).performClick();
        // Exactly one request is in flight, for the single selected image, as counted by Ion for
        // this activity.
        assertEquals(1, Ion.getDefault(a).getPendingRequestCount(a));
        a.findViewById(R.id.iv_stop).performClick();
        assertEquals(0, Ion.getDefault(a).getPendingRequestCount(a));
        // Polls until the activity's isStopped turns false before the button and the check mark
        // are read.
        waitFor(() -> !a.isStopped());
        assertTrue(a.findViewById(R.id.tv_upload).isEnabled());
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.check).getVisibility());
    }

    private GalleryActivity openGallery() throws Exception {
        IMAGES.clear();
        // Real files are copied so the provider reports paths that exist and whose lengths the
        // upload test can compare.
        for (String name : new String[]{"bg_card1.png", "star_filled.png"}) {
            File file = new File(mTmp.getRoot(), name);
            Files.copy(Paths.get("stubs/server-data/images", name), file.toPath());
            IMAGES.add(file.getPath());
        }
        // "media" is the authority MediaStore content URIs use, so the gallery's image query
        // reaches Media.
        Robolectric.setupContentProvider(Media.class, "media");
        // Granted in advance, so the gallery skips the permission request that the denial test
        // exercises.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        startMain();
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler_view);
        // Rows bind asynchronously; once position 2 has a view holder, the header and both images
        // are laid out.
        waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
        return a;
    }

    private static View row(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here; openGallery's wait makes positions 0 to 2 usable.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
