/*
 * Moves files and contacts between two devices over plain TCP, with all coordination held in
 * static fields. For every message the sender opens a fresh connection to port 9999: one carries a
 * file name, a second carries that file's bytes, and a last one carries the completion marker.
 * Each receiveFiles call accepts on a shared server socket and handles one header message, plus
 * its content connection for a file, so it must be called repeatedly to take a whole batch.
 * Progress and results go out as EventBus events, into statusMap keyed by file index, and as
 * timestamped lines in logBuffer.
 */
package com.zenreria.zdzq.permission;

import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.pickmedialib.MediaPicker;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.entity.ContactsModel;
import com.zenreria.zdzq.entity.TransmissionStatusModel;
import com.zenreria.zdzq.entity.event.ReceiveFileEvent;
import com.zenreria.zdzq.entity.event.SendFileEvent;
import com.zenreria.zdzq.entity.event.TransmissionType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class FileTransfer {

    public static int mode = 1;
    /**
     * Must hold the receiver's address before sendFiles is called; it is reset to an empty string
     * when a batch ends, whether it succeeds or fails.
     */
    public static String remoteHost;
    /**
     * Files that sendFiles sends in list order; list indices double as the ids in statusMap and
     * SendFileEvent.
     */
    public static ArrayList<MediaItem> pendingFiles = new ArrayList<>();
    public static boolean busy;
    /**
     * Created by the first receiveFiles call and reused afterward, so later calls accept on the
     * same port.
     */
    public static ServerSocket serverSocket;
    public static Bitmap thumbnail;
    /**
     * Latest status per pending-file index, replaced on every progress step and cleared at the end
     * of each batch.
     */
    public static Map<Integer, TransmissionStatusModel> statusMap = new ConcurrentHashMap<>();
    /**
     * When true, the end of a send batch also shows a message through the application object.
     */
    public static boolean notifyOnSend = false;
    /**
     * 12-hour clock stamp prefixed to every log line, e.g. 3:05:09 pm prints as 03:05:09.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss", Locale.CHINA);
    /**
     * Receive state: 0 before any receive, 1 while a file or contacts are arriving, 2 after the
     * completion marker or a full contact import, 3 after any exception.
     */
    public static int state = 0;
    /**
     * Accumulates every receive log line for the whole process lifetime; nothing here clears it.
     */
    public static StringBuffer logBuffer = new StringBuffer();
    /**
     * When true, the end of a receive also shows a message through the application object.
     */
    public static boolean notifyOnReceive = false;

    //接收文件
    public static void receiveFiles() {
        // Binding tries ports 9999 down to 9001 and keeps the first that succeeds. If every port
        // fails, serverSocket stays null, the accept below throws, and the catch sets state 3.
        if (serverSocket == null) {
            int port = 9999;
            while (port > 9000) {
                try {
                    serverSocket = new ServerSocket(port);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    port--;
                }
            }
        }
        try {
            //读取文件名
            Socket socket = serverSocket.accept();
            InputStream inputStream = socket.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // The first line is the message type: a file name, the contacts marker or the
            // completion marker. The sender writes no newline, so readLine returns the whole text
            // once that connection closes.
            String fileName = bufferedReader.readLine();
            String contactList = "";
            // For the contacts marker, the JSON payload is read as a further line only if the
            // stream still has data; otherwise contactList stays empty.
            if (fileName.equals("联系人") && bufferedReader.read() != -1) {
                contactList = bufferedReader.readLine();
            }
            // The header connection is closed before the message is acted on; file content, if
            // any, arrives on a separate connection accepted below.
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            socket.close();
            // Completion marker: nothing to store, so the batch is only marked done and reported.
            if (fileName.equals("发送完成~")) {
                state = 2;
                String log = "[" + timeFormat.format(new Date()) + "] 接收完成~";
                logBuffer.append(log);
                EventBus.getDefault().post(new ReceiveFileEvent(log));
                if (notifyOnReceive) {
                    App.getContext().showMessage("接收完成~");
                }
            } else if (fileName.equals("联系人") && !TextUtils.isEmpty(contactList)) {
                state = 1;
                System.out.println("接收到联系人：" + contactList);
                String log = "[" + timeFormat.format(new Date()) + "] 正在接收联系人\n";
                logBuffer.append(log);
                EventBus.getDefault().post(new ReceiveFileEvent(log));
                Type type = new TypeToken<HashMap<String, ArrayList<ContactsModel>>>() {
                }.getType();
                // The payload is a JSON object mapping each contact name to its entries, e.g.
                // {"name":[e1,e2]} creates one contact with two phone rows. Names with a null or
                // empty list are skipped.
                HashMap<String, ArrayList<ContactsModel>> contactMap = new Gson().fromJson(contactList, type);
                for (String name : contactMap.keySet()) {
                    ArrayList<ContactsModel> list = contactMap.get(name);
                    if (list != null && list.size() > 0) {
                        log = "[" + timeFormat.format(new Date()) + "] 正在存储联系人：" + name + "\n";
                        logBuffer.append(log);
                        EventBus.getDefault().post(new ReceiveFileEvent(log));
                        saveContacts(name, list);
                    }
                }
                state = 2;
                log = "[" + timeFormat.format(new Date()) + "] 接收完成~";
                logBuffer.append(log);
                EventBus.getDefault().post(new ReceiveFileEvent(log));
                if (notifyOnReceive) {
                    App.getContext().showMessage("接收完成~");
                }
            } else {
                state = 1;
                String log = "[" + timeFormat.format(new Date()) + "] 正在接收：" + fileName + "\n";
                logBuffer.append(log);
                EventBus.getDefault().post(new ReceiveFileEvent(log));
                //读取文件内容
                socket = serverSocket.accept();
                inputStream = socket.getInputStream();
                //复制文件到指定路径，只取文件名以免写到目录之外
                String path = App.getContext().getSavePath() + "/" + new File(fileName).getName();
                // Opened with append set to false, so a file already saved under the same name is
                // overwritten.
                FileOutputStream out = new FileOutputStream(path, false);
                byte[] bytes = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until the sender closes the connection. That close is
                // the only end-of-file signal, since no length is sent.
                while ((len = inputStream.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                }
                out.close();
                inputStream.close();
                socket.close();
                log = "[" + timeFormat.format(new Date()) + "] 接收成功：" + fileName + "\n";
                logBuffer.append(log);
                EventBus.getDefault().post(new ReceiveFileEvent(log));
                MediaPicker.scanFile(App.getContext(), path);
            }
        } catch (Exception e) {
            // Any failure ends this call with state 3 and a failure log line, including a null
            // header line from an empty connection. The server socket stays open for the next
            // call.
            e.printStackTrace();
            state = 3;
            String log = "[" + timeFormat.format(new Date()) + "] 接收失败！";
            logBuffer.append(log);
            EventBus.getDefault().post(new ReceiveFileEvent(log));
            System.out.println("FAIL");
            if (notifyOnReceive) {
                App.getContext().showMessage("接收失败！");
            }
        }
    }


    //发送文件
    public static void sendFiles() {
        try {
            // Files are sent strictly in order, with a pair of connections for each one.
            for (int i = 0; i < pendingFiles.size(); i++) {
                MediaItem media = pendingFiles.get(i);
                File file = new File(media.getPath());
                // A missing file is marked FAIL without opening any connection, and the loop moves
                // on to the next one.
                if (file.exists()) {
                    //发送开始的通知
                    EventBus.getDefault().post(new SendFileEvent(i));

                    //发送文件名
                    Socket socket = new Socket(remoteHost, 9999);
                    OutputStream outputStream = socket.getOutputStream();
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                    BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
                    // Appending an empty string turns a null name into the text null instead of
                    // throwing. Closing the writer ends the message, since no newline is written.
                    bufferedWriter.write(media.getName() + "");
                    bufferedWriter.close();
                    outputStreamWriter.close();
                    outputStream.close();
                    socket.close();

                    //发送文件内容
                    socket = new Socket(remoteHost, 9999);
                    outputStream = socket.getOutputStream();
                    FileInputStream in = new FileInputStream(media.getPath());

                    byte[] bytes = new byte[1024];
                    int offset = 0;
                    int len;
                    // offset is the running byte count, e.g. a 2500-byte file records progress
                    // 1024, 2048, then 2500, and each step is followed by a progress event.
                    while ((len = in.read(bytes, 0, bytes.length)) != -1) {
                        outputStream.write(bytes, 0, len);
                        offset += len;
                        statusMap.put(i, new TransmissionStatusModel(i, TransmissionType.PROGRESS, offset));
                        //进度的通知
                        EventBus.getDefault().post(new SendFileEvent(i));
                    }
                    // Closing the stream is what ends the receiver's copy loop for this file.
                    outputStream.close();
                    in.close();
                    socket.close();
                    statusMap.put(i, new TransmissionStatusModel(i, TransmissionType.SUCCESS));
                    //成功的通知
                    EventBus.getDefault().post(new SendFileEvent(i, TransmissionType.SUCCESS));
                    System.out.println("SUCCESS");
                    SystemClock.sleep(500);
                } else {
                    statusMap.put(i, new TransmissionStatusModel(i, TransmissionType.FAIL));
                    EventBus.getDefault().post(new SendFileEvent(i, TransmissionType.FAIL));
                }
            }
            // The completion marker goes out on its own connection after the loop even when some
            // files were marked FAIL, so the receiver moves to state 2.
            Socket socket = new Socket(remoteHost, 9999);
            OutputStream outputStream = socket.getOutputStream();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write("发送完成~");
            bufferedWriter.close();
            outputStreamWriter.close();
            outputStream.close();
            socket.close();
            EventBus.getDefault().post(new SendFileEvent(TransmissionType.SUCCESS));
            // Resetting pendingFiles, statusMap and remoteHost here and in the catch means the
            // next batch starts empty either way.
            pendingFiles.clear();
            statusMap.clear();
            remoteHost = "";
            if (notifyOnSend) {
                App.getContext().showMessage("发送完成~");
            }
        } catch (Exception e) {
            // An I/O error aborts the remaining files and sends no completion marker; a
            // batch-level FAIL event is posted instead.
            e.printStackTrace();
            EventBus.getDefault().post(new SendFileEvent(TransmissionType.FAIL));
            pendingFiles.clear();
            statusMap.clear();
            remoteHost = "";
            if (notifyOnSend) {
                App.getContext().showMessage("发送失败！");
            }
        }
    }

    /**
     * Creates one raw contact and uses its id for a given-name row and for one phone row per
     * entry, taking each entry's content as the number. The raw contact is inserted first, with
     * empty values, because every data row needs its id.
     */
    private static void saveContacts(String name, ArrayList<ContactsModel> list) {
        ContentValues values = new ContentValues();
        Uri rawContactUri = App.getContext().getContentResolver().insert(RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        // values is cleared between inserts so that no row carries columns meant for another.
        values.clear();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.GIVEN_NAME, name);
        App.getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
        for (ContactsModel model : list) {
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.NUMBER, model.getContent());
            App.getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            values.clear();
        }
    }

}
