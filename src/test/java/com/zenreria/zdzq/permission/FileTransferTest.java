/*
 * Robolectric tests drive the receive screen of WaitingConnectionActivity and talk to it over
 * loopback: one test sends real files through FileTransfer.sendFiles, one writes a contact payload
 * straight to the server socket, and one sends a file that does not exist. Each test judges the
 * outcome from the progress text the screen shows, the files in the save path, the rows the
 * Contacts provider recorded and the SendFileEvents posted on EventBus. FileTransfer's static
 * fields (serverSocket, remoteHost, pendingFiles, statusMap) carry the state between the activity
 * and the tests, so every test must wait until the server socket exists before sending.
 */
package com.zenreria.zdzq.permission;

import static com.zenreria.zdzq.TestFiles.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.R$id;
import com.zenreria.zdzq.TestFiles;
import com.zenreria.zdzq.Views;
import com.zenreria.zdzq.activty.WaitingConnectionActivity;
import com.zenreria.zdzq.entity.event.SendFileEvent;
import com.zenreria.zdzq.entity.event.TransmissionType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
    private WaitingConnectionActivity activity;

    /** The contacts store of the device, as far as the receive loop writes to it. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so the rows outlive any single provider instance that Robolectric creates; the
         * contacts test clears it before it sends anything.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores a copy, so later changes to the caller's ContentValues object cannot alter
            // the recorded row.
            rows.add(new ContentValues(values));
            // Ids start at 1 and rise by one with each insert: after the first insert the returned
            // uri ends in /1, after the second in /2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Queries get null rather than a cursor, so this provider only records writes.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void openTheReceiveScreen() throws Exception {
        TestFiles.storage();
        // The permission is granted before the activity is built, so the activity already holds it
        // when setup() takes it through create, start and resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(WaitingConnectionActivity.class).setup().get();
        // Tests connect to this socket's port, so none may start before the static field is set.
        await(() -> FileTransfer.serverSocket != null);
    }

    private String log() {
        // Tests poll this text for progress and completion lines.
        return ((TextView) activity.findViewById(R$id.tv_waiting_connection)).getText().toString();
    }

    @Test
    public void twoFilesSentOverLoopbackLandInTheSavePath() throws Exception {
        // Setup must already have given the code image a drawable.
        assertNotNull(((ImageView) activity.findViewById(R$id.iv_waiting_connection_code)).getDrawable());
        assertTrue(Views.dialogShows("请连接发送设备热点或在同一无线网络下，否则无法传输！"));
        File dir = activity.getCacheDir();
        File first = TestFiles.picture(dir, "first.png");
        File second = TestFiles.picture(dir, "second.png", 60, 60, 0xFF0000FF);
        // Loopback, so the sending side connects to the server this same activity opened.
        FileTransfer.remoteHost = "127.0.0.1";
        // MediaItem reads the file's length when it is built, so the file must exist before the
        // item is created.
        FileTransfer.pendingFiles.add(new MediaItem(first.getPath(), MediaItem.TYPE_IMAGE, 0));
        FileTransfer.pendingFiles.add(new MediaItem(second.getPath(), MediaItem.TYPE_IMAGE, 0));
        FileTransfer.sendFiles();

        // Polls until the last log line is the completion text, because the files arrive on the
        // receiving side only after sendFiles has run.
        await(() -> log().endsWith("接收完成~"));
        assertTrue(log().contains("接收成功：first.png") && log().contains("接收成功：second.png"));
        for (File sent : new File[]{first, second}) {
            File received = new File(App.getContext().getSavePath(), sent.getName());
            // Compares byte for byte with the file of the same name in the app's save path.
            assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(received.toPath()));
        }
        assertTrue(FileTransfer.pendingFiles.isEmpty());
    }

    @Test
    public void aContactListIsStoredThroughTheContactsProvider() throws Exception {
        // Registered under the contacts authority, so the receiver's inserts into the contacts
        // store reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.rows.clear();
        // Connects straight to the server port and writes the raw payload, bypassing sendFiles.
        try (Socket socket = new Socket("127.0.0.1", FileTransfer.serverSocket.getLocalPort());
             OutputStream out = socket.getOutputStream()) {
            // the name line, one separator that the receiver skips, then the JSON line
            out.write("联系人\n\n{\"张三\":[{\"content\":\"13800000000\"},{\"content\":\"010-1234\"}]}".getBytes(StandardCharsets.UTF_8));
        }
        await(() -> log().contains("正在存储联系人：张三") && log().endsWith("接收完成~"));
        // Four inserts in all: index 1 must hold the name and indexes 2 and 3 the two numbers in
        // their JSON order; index 0 is not checked.
        assertEquals(4, Contacts.rows.size());
        assertEquals("张三", Contacts.rows.get(1).getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
        assertEquals("13800000000", Contacts.rows.get(2).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals("010-1234", Contacts.rows.get(3).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
    }

    public static class Failures {
        /**
         * Gets an entry each time an event arrives while status 0 is FAIL.
         */
        final List<Integer> failed = new ArrayList<>();

        @Subscribe
        public void onSend(SendFileEvent event) {
            // containsKey is checked first because get on a missing key gives null, and getType on
            // null would throw.
            if (FileTransfer.statusMap.containsKey(0) && FileTransfer.statusMap.get(0).getType() == TransmissionType.FAIL) {
                failed.add(0);
            }
        }
    }

    @Test
    public void aMissingFileIsMarkedFailAndTheRestStillEnds() throws Exception {
        Failures failures = new Failures();
        // Registered before sending so that events posted during sendFiles reach the subscriber.
        EventBus.getDefault().register(failures);
        FileTransfer.remoteHost = "127.0.0.1";
        FileTransfer.pendingFiles.add(new MediaItem(new File(activity.getCacheDir(), "gone.png").getPath(), MediaItem.TYPE_IMAGE, 0));
        FileTransfer.sendFiles();
        // Unregistered as soon as sendFiles returns, so the check below counts only events
        // delivered by then.
        EventBus.getDefault().unregister(failures);
        assertTrue(!failures.failed.isEmpty());
        await(() -> log().endsWith("接收完成~"));
        // Once the receiver has finished, the status map must be empty again.
        assertTrue(FileTransfer.statusMap.isEmpty());
    }
}
