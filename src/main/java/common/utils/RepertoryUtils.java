/*
 * Batch tools over materia medica files and repertory search data. The two file loops decrypt each
 * item with FileUtils.GetDecryptedFile4, then either write the plain text back or re-encrypt it
 * under another password with LicenseUtils.Encrypt4. A failing file is logged and skipped.
 * readAllRepertorySearchData loads missing search data in parallel and returns only after every
 * task has finished.
 */
package common.utils;

import common.Passwords;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import mm.MateriaMedica;
import mm.datastructures.MateriaMedicaItem;

import org.tallavel.log.Log;

import repertory.Database;

public class RepertoryUtils {

    /**
     * Overwrites each item's file with the first element of its decrypted content, leaving it
     * unencrypted.
     */
    public static void decodeMm(MateriaMedica mm) throws Exception {
        for (MateriaMedicaItem item : mm.getData()) {
            Log.write("Processing '" + item.file_name);
            try {
                String[] content = FileUtils.GetDecryptedFile4(item.file_name);

                String data = content[0];

                FileUtils.WriteFile(item.file_name, data, true);
            } catch (Exception e) {
                Log.writeException(e);
            }
        }
    }
    
    public static void recodeMmToDifferentPassword(MateriaMedica mm, char passwordStart) throws Exception {
        // Throws before touching any file if no password starts with passwordStart.
        String pwd = Passwords.getPassword(passwordStart);
        if (pwd == null) throw new Exception("Password beginning with '" + passwordStart + "' was not found ");
        
        for (MateriaMedicaItem item : mm.getData()) {
            Log.write("Processing '" + item.file_name);
            try {
                String[] content = FileUtils.GetDecryptedFile4(item.file_name);

                // Encrypt4 prepends the password's first char, which is passwordStart, so readers
                // can find the password again.
                String data = LicenseUtils.Encrypt4(content[0], pwd);

                FileUtils.WriteFile(item.file_name, data, true);
            } catch (Exception e) {
                Log.writeException(e);
            }
        }
    }

    /**
     * Synchronized on the class, so overlapping calls run one after another.
     */
    public synchronized static void readAllRepertorySearchData() {
        ExecutorService service = Executors.newCachedThreadPool();
        try {
            for (int y = 0; y < Database.getInstance().getRepertoryCount(); y++) {
                if (Database.getInstance().getRepertory(y).isSearchDataLoaded() == false) {
                    // Copied into a final local so the anonymous Runnable can use it.
                    final int index = y;
                    service.submit(new Runnable() {

                        @Override
                        public void run() {
                            Database.getInstance().getRepertory(index).readSearchData();
                        }
                    });
                }
            }
        } finally {
            // Placed in finally so new tasks stop even if the loop throws; the wait loop keeps
            // polling after an interrupt and exits only once every task is done.
            service.shutdown();
            while (service.isTerminated() == false) {
                try {
                    service.awaitTermination(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Log.writeException(e);
                }
            }
        }
    }

}
