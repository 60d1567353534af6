package com.ralnoro.modelmanager.publish.util;

import com.ralnoro.modelmanager.publish.exception.PublishException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipFileUtil {
    private static Logger logger = LoggerFactory.getLogger(ZipFileUtil.class);
    /*
     * BUFFER is used to define byte buffer size for reading or writing binary
     * files
     */
    public static final int BUFFER = 2048;

    public static enum FileType {
        ALL, FOLDER, FILE
    };

    /**
     * Simple check to see if file is a zip file. Only checks the file
     * extension.
     */
    public static boolean isZipFile(String fileName) {
        if (fileName == null || fileName.length() < 5) {
            return false;
        }

        // Only the last three characters are compared and the dot is not checked, so "backupzip"
        // also counts. Names under five characters are rejected.
        boolean ret = "zip".equalsIgnoreCase(fileName.substring(fileName.length() - 3));

        return ret;
    }

    /**
     * Flush and close IO object, ignoring IO errors.
     */
    public static void closeIO(Object io) {
        // Output streams and writers are flushed before closing. IOExceptions are swallowed, and
        // objects of other types are ignored.
        try {
            if (io != null) {
                if (io instanceof InputStream) {
                    ((InputStream) io).close();
                } else if (io instanceof OutputStream) {
                    ((OutputStream) io).flush();
                    ((OutputStream) io).close();
                } else if (io instanceof Writer) {
                    ((Writer) io).flush();
                    ((Writer) io).close();
                } else if (io instanceof Reader) {
                    ((Reader) io).close();
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Get name only entry.
     */
    public static String getEntryName(ZipEntry entry) {
        if (entry == null) {
            return "";
        }

        // Converting to a File maps the entry's '/' to the platform separator, so "a/b/c.txt"
        // yields "c.txt" on any platform.
        String path  = new File(entry.getName()).getAbsolutePath();
        int index = path.lastIndexOf(File.separatorChar);
        if (index != -1) {
            return path.substring(index + 1);
        } else {
            return entry.getName();
        }
    }
    
    /**
     * Read all file entries of a zip stream into a map keyed by file name.
     */
    public static Map<String, byte[]> extract(InputStream is) throws IOException {
        // Keys are bare file names, so same-named files in different folders overwrite each other
        // and the last one read wins. Directory entries are skipped.
        Map<String, byte[]> content = new HashMap<>();
        BufferedInputStream buffIn = null;
        ZipInputStream zipIn = null;
        try {
            zipIn = new ZipInputStream(is);
            buffIn = new BufferedInputStream(zipIn);
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // toByteArray stops at the end of the current entry because ZipInputStream reports
                // end of stream there.
                content.put(getEntryName(entry), IOUtils.toByteArray(buffIn));
            }
        } finally {
            // The caller's stream is closed too, on success as well as failure.
            closeIO(zipIn);
            closeIO(buffIn);
            closeIO(is);
        }
        
        return content;
    }
    
    /**
     * Extract zip data into extractDir, keeping the entry paths.
     */
    public static void extractHierarchy(byte[] data, File extractDir) throws IOException {
        // Keeps each entry's relative path under extractDir. Parent folders are created on demand
        // rather than from directory entries.
        logger.debug("Start to extract zip stream to " + extractDir.getAbsolutePath());
        BufferedOutputStream buffOut = null;
        ZipInputStream zipIn = null;
        try {
            zipIn = new ZipInputStream(new ByteArrayInputStream(data));
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                String entryName = entry.getName();
                if (entry.isDirectory()) {
                    continue;
                }

                // The trailing separator in the check stops a sibling such as "/out2" from passing
                // as inside "/out".
                File newFile = new File(extractDir, entryName);
                // skip entries that would be written outside the target directory
                if (!newFile.getCanonicalPath().startsWith(extractDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (!newFile.getParentFile().exists()) {
                    newFile.getParentFile().mkdirs();
                }
                
                int count;
                // A new stream is opened per entry and closed after it. The finally block closes
                // whichever stream was open when an error struck.
                buffOut = new BufferedOutputStream(new FileOutputStream(newFile));
                byte file[] = new byte[1024];
                
                while ((count = zipIn.read(file, 0, 1024)) != -1) {
                    buffOut.write(file, 0, count);
                }
                closeIO(buffOut);
            }
        } finally {
            closeIO(zipIn);
            closeIO(buffOut);
        }
        
        logger.debug("End of extracting zip data.");
    }
    
    /**
     * Zip the given files; returns null on failure.
     */
    public static byte[] compress(Map<String, byte[]> files) {
        // Entries are written in the map's iteration order. A null byte array throws
        // NullPointerException, which is not caught.
        byte[] content = null;
        ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
        ZipOutputStream zipOS = new ZipOutputStream(byteOS);
        
        try {
            for (String name: files.keySet()) {
                byte[] data = files.get(name);
                ZipEntry entry = new ZipEntry(name);
                entry.setSize(data.length);
                zipOS.putNextEntry(entry);
                zipOS.write(data);
                zipOS.closeEntry();
            }
           
            // Closing writes the zip's central directory. Reading byteOS before this would give an
            // incomplete archive.
            zipOS.close();
            
            content = byteOS.toByteArray();
        } catch (IOException e) {
            logger.error("Compress failure.");
            if (logger.isDebugEnabled()) {
                logger.debug(MMUtilities.getStackTrace(e));
            }
        } finally {
            // Closing again here is harmless after the close above because closeIO ignores
            // IOExceptions.
            closeIO(byteOS);
            closeIO(zipOS);
        }
        return content;
    }

    /**
     * Read a non-zip file as text using the default charset.
     */
    public static String readText(String nonZipFile) throws IOException {
        FileInputStream fis = null;
        try {
            // The platform default charset is used, so the same file can decode differently on
            // different hosts.
            fis = new FileInputStream(nonZipFile);
            return IOUtils.toString(fis, Charset.defaultCharset());
        } catch (IOException e) {
            throw e;
        } finally {
            closeIO(fis);
        }
    }

    /**
     * List the content of a folder, filtered by type.
     * 
     * @param file
     * @param ft
     * @return
     * @throws PublishException
     */
    public static List<File> listFiles(File file, FileType ft) throws PublishException {
        // listFiles() returns null for a non-directory, and Arrays.asList then throws
        // NullPointerException. For ALL, the fixed-size list view is returned as is.
        List<File> sasFiles = Arrays.asList(file.listFiles());
        
        if (ft == FileType.ALL) {
            return sasFiles;
        }
        List<File> folders = new ArrayList<File>();
        if (ft == FileType.FOLDER) {
            for (File sf : sasFiles) {
                if (sf.isDirectory()) {
                    folders.add(sf);
                }
            }
        } else {
            for (File sf : sasFiles) {
                if (!sf.isDirectory()) {
                    folders.add(sf);
                }
            }
        }
        
        return folders;
    }
    
    /**
     * Parent folders must already exist. Callers create them first.
     */
    private static void extractFile(ZipInputStream in, File outdir, String name) throws IOException {
        byte[] buffer = new byte[BUFFER];
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(outdir, name)));
        try {
            int count = -1;
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
        } finally {
            out.close();
        }
    }
    
    private static void mkdirs(File outdir, String path) {
        File d = new File(outdir, path);
        if( !d.exists() )
            d.mkdirs();
    }

    /**
     * Returns everything before the last '/', the zip entry separator, or null when there is none.
     * For example, "a/b/c.txt" gives "a/b".
     */
    private static String dirpart(String name) {
        int s = name.lastIndexOf( '/' );
        return s == -1 ? null : name.substring( 0, s );
    }

    /***
     * Extract zip data to outdir with complete directory structure
     * 
     * @param zipfiledata
     *            Input zip data
     * @param outdir
     *            Output directory
     */
    public static void extract (byte[] zipfiledata, File outdir) throws IOException {
        // IOExceptions are logged and passed on, so a caller can tell a failed extraction from
        // a complete one.
        try {
            ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(zipfiledata));
            ZipEntry entry;
            String name, dir;
            while ((entry = zin.getNextEntry()) != null) {
                name = entry.getName();
                // skip entries that would be written outside the target directory
                if (!new File(outdir, name).getCanonicalPath().startsWith(outdir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    mkdirs(outdir, name);
                    continue;
                }
                /**
                 * this part is necessary because file entry can come before
                 * directory entry where is file located i.e.: /foo/foo.txt
                 * /foo/
                 */
                dir = dirpart(name);
                if (dir != null) {
                    mkdirs(outdir, dir);
                }
    
                extractFile(zin, outdir, name);
            }
            zin.close();
        } catch (IOException e) {
            logger.error("Extract ZIP file failure.");
            throw e;
        }
    }
}
