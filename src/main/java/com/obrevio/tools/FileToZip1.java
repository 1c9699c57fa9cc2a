package com.obrevio.tools;

import com.obrevio.entity.Photo_item;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the pages of one folder, flat, into zipDir + zipName + ".zip" (zipDir ends with a
 * separator). With a list only the listed pages go in; without one every file of the folder,
 * leaving out the ".original_" copies and the PDFs.
 */
public final class FileToZip1 {

    public static void fileToZip(String srcDir, String zipDir, String zipName, ArrayList<Photo_item> only) throws IOException {
        File[] files;
        if (only != null) {
            files = new File[only.size()];
            for (int i = 0; i < only.size(); i++) {
                files[i] = new File(srcDir, new File(only.get(i).getPath()).getName());
            }
        } else {
            files = new File(srcDir).listFiles();
            if (files == null) {
                files = new File[0];
            }
            Arrays.sort(files);
        }
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipDir + zipName + ".zip"));
        try {
            byte[] buffer = new byte[4096];
            for (File file : files) {
                if (!file.isFile() || file.getName().contains("original_") || file.getName().endsWith(".pdf")) {
                    continue;
                }
                zos.putNextEntry(new ZipEntry(file.getName()));
                FileInputStream fis = new FileInputStream(file);
                int r;
                while ((r = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, r);
                }
                fis.close();
                zos.closeEntry();
            }
        } finally {
            zos.close();
        }
    }
}
