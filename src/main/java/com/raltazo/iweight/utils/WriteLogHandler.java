/*
 * Appends timestamped log lines to a text file in the app's external cache directory through one
 * background thread. Callers use the lazily created singleton. writeLog stamps each line and
 * queues it as a message to a HandlerThread, whose handler calls realWrite to append it. File I/O
 * therefore never blocks the caller, and lines are written in the order they were queued. The
 * current file name is kept in shared preferences so later runs append to the same file. A new
 * timestamp-named file takes over when the file passes 1 MB or is deleted.
 */
package com.raltazo.iweight.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.raltazo.iweight.ui.base.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 写log日志类
 */
public class WriteLogHandler {
    /**
     * volatile because it is replaced on the log thread during rollover and on caller threads by
     * deleteLogFile, and both sides read it.
     */
    private volatile String logFileName;  //文件名
    /**
     * The last line passed to writeLog, kept to drop immediate repeats; it is only touched under
     * writeLog's lock.
     */
    private String mLogOld = "";
    private final static String LOG_FILE_NAME = "log_file_name";
    /**
     * 1,048,576 bytes, checked before each append.
     */
    private static final int FILE_MAX_SIZE = 1024 * 1024;// 文件最大值

    // 文件目录
    private String logFileParentPath;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ", Locale.US);
    private Handler handler;

    private static final int LOG_MSG = 10;

    /**
     * volatile so the double-checked locking in getInstance cannot hand out a partly constructed
     * instance.
     */
    private static volatile WriteLogHandler writeLogHandler;

    /**
     * 获取一个实例
     * @return {@link #writeLogHandler}
     */
    public static WriteLogHandler getInstance() {
        if (writeLogHandler == null) {
            synchronized (WriteLogHandler.class){
                if (writeLogHandler == null) {
                    writeLogHandler = new WriteLogHandler();
                }
            }
        }
        return writeLogHandler;
    }

    private WriteLogHandler() {
        // The name stored by an earlier run is reused so logging continues in the same file.
        logFileName = (String) SPUtils.get(MyApplication.getInstance(), LOG_FILE_NAME, "");
        if (TextUtils.isEmpty(logFileName)) {
            logFileName = getFileName();
        }
        // If the external cache directory is unavailable, the parent path stays null.
        File externalCacheDir = MyApplication.getInstance().getExternalCacheDir();
        if(externalCacheDir != null) {
            logFileParentPath = externalCacheDir.getAbsolutePath();
        }
        // 开辟一个线程，用来处理写log日志的工作
        HandlerThread handlerThread = new HandlerThread("log");
        handlerThread.start();
        // 将该线程中的looper赋给handler
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only LOG_MSG messages are written; any other message is ignored.
                if (msg.what == LOG_MSG) {
                    // 真正写入日志的方法
                    realWrite((String) msg.obj);
                }
            }
        };
    }

    /**
     * 写日志
     * @param log 日志
     */
    public synchronized void writeLog(String log) {
        // synchronized keeps the compare-and-update of mLogOld and the non-thread-safe
        // SimpleDateFormat to one caller at a time. Only consecutive duplicates are dropped: A, A,
        // B, A writes A, B, A.
        if (!mLogOld.equals(log)) {
            // 让log在前一条时没有变的时候不存储
            mLogOld = log;
            Message msg = Message.obtain();
            msg.what = LOG_MSG;
            // The timestamp is taken when the line is queued, not when it is written; the pattern
            // ends with a space before the text, and a newline closes each line.
            msg.obj = sdf.format(new Date()) + log + "\n";
            handler.sendMessage(msg);
        }
    }

    /**
     * 删除文件
     */
    public void deleteLogFile() {
        try {
            // A new name is chosen only if the delete succeeds, so the next write starts a fresh
            // file.
            File file = new File(logFileParentPath, logFileName);
            if (file.exists()) {
                if (file.delete()) {
                    logFileName = getFileName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断文件是否存在
     * @return 存在返回true，否则返回false
     */
    public boolean isFileExists() {
        return new File(logFileParentPath, logFileName).exists();
    }

    /**
     * 将log日志写入文件中
     * @param log 日志
     */
    private void realWrite(String log) {
        L.i("TAG", "realWrite: logFileName " + logFileName + " " + log);
        File file = new File(logFileParentPath, logFileName);
        // Rollover is checked before appending, so a file can pass 1 MB by one entry. At 1,048,577
        // bytes it is deleted, and this entry starts the new file.
        if (file.length() > FILE_MAX_SIZE) {
            if (file.delete()) {
                // 如果超过1MB则删除从新生成文件写入
                logFileName = getFileName();
                file = new File(logFileParentPath, logFileName);
            }
        }
        FileWriter fileWriter = null;
        try {
            // 以追加方式写入文件
            fileWriter = new FileWriter(file, true);
            fileWriter.write(log);
            fileWriter.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 当前时间戳+".txt"作文件名
     * @return 文件名
     */
    private String getFileName() {
        // Each new name is saved at once, so the constructor picks it up in a later run.
        String fileName = System.currentTimeMillis() + ".txt";
        SPUtils.put(MyApplication.getInstance(), LOG_FILE_NAME, fileName);
        return fileName;
    }

    /**
     * 日志文件的绝对路径
     * @return 日志文件的绝对路径
     */
    public String getLogFileAbsolutePath() {
        // Built from the current fields, so the result changes after a rollover or a delete.
        return logFileParentPath + File.separator + logFileName;
    }

    /**
     * 日志文件名称
     * @return 文件名
     */
    public String getLogFileName() {
        return logFileName;
    }

}
