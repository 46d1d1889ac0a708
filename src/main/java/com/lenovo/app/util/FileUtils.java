/*
 * Resolves file names against the external storage root when it is mounted, and against an empty
 * prefix otherwise, which makes them relative paths. Helpers create, test and delete files and
 * directories under that prefix. write2SDFromInput copies a stream into a new file. The read count
 * of each chunk is kept in an instance field, so concurrent writes on one instance share it.
 */
package com.lenovo.app.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private String PATH;
    private int length = 0;

    public FileUtils() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The trailing slash lets callers pass plain names, for example "img/a.jpg" resolves
            // to the storage root followed by "img/a.jpg".
            PATH = Environment.getExternalStorageDirectory() + "/";
        } else {
            PATH = "";
        }
    }

    public String getSAPath() {
        return PATH;
    }

    /**
     * 获取SD卡上的文件
     */
    public File getFile(String fileName) {
        return new File(PATH + fileName);
    }

    /**
     * 在SD卡上创建文件
     */
    public File createSDFile(String fileName) throws IOException {
        File file = new File(PATH + fileName);
        // createNewFile returns false when the file already exists; that result is ignored, so an
        // existing file is returned and is then overwritten by any write.
        file.createNewFile();
        return file;
    }

    /**
     * 在SD卡上创建目录
     */
    public File createSDDir(String dirName) {
        File dir = new File(PATH + dirName);
        // mkdir creates only the last level and its result is ignored, so a missing parent leaves
        // the directory uncreated without an error here.
        dir.mkdir();
        return dir;
    }

    /**
     * 判断SD卡上的文件夹是否存在
     */
    public boolean isFileExits(String fileName) {
        File file = new File(PATH + fileName);
        return file.exists();
    }

    /**
     * 删除文件
     */
    public boolean deleteFile(String fileName) {
        File file = new File(PATH + fileName);
        // delete returns false both when the file is missing and when it cannot be removed.
        return file.delete();
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        // path is made only one level deep, so its parent must exist, and it should end with a
        // separator. Returns null if creation, reading or writing fails; input is left open for the
        // caller.
        File file = null;
        OutputStream output = null;
        try {
            createSDDir(path);
            file = createSDFile(path + fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4 * 1024];
            // read fills up to 4096 bytes at a time and returns -1 at end of stream, so only the
            // bytes actually read are written.
            while ((length = (input.read(buffer))) != -1) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

}
