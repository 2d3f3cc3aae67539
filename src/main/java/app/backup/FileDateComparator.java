/*
 * Orders File objects by last-modified time, oldest first; equal times compare as 0, and a file
 * that does not exist reports time 0, so it sorts first.
 */
package app.backup;

import articulate.mitra.agentapp.download.Backup_Restore_Home;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator {
    @Override
    public int compare(Object f1, Object f2) {
        File file1 = (File) f1;
        File file2 = (File) f2;

        if (file1.lastModified() < file2.lastModified()) {
            return -1;
        } else if (file1.lastModified() == file2.lastModified()) {
            return 0;
        } else {
            return 1;
        }
    }

    public FileDateComparator(Backup_Restore_Home home) {
    }
}
