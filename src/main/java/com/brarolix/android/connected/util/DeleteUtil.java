/*
 * Deletes a file or a directory tree, spreading the leaf entries over several threads when there
 * are at least two. Each removal first renames the target to its path plus the current
 * milliseconds, then deletes it. delete collects the regular files and empty directories and
 * splits them round robin among at most one worker per CPU core. It waits for every worker, then
 * walks the tree again to remove the directories left behind.
 */
package com.brarolix.android.connected.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteUtil {
    /**
     * Read once when the class loads, from DeviceUtil, which falls back to 1 when the core count
     * cannot be read.
     */
    private static final int MAX_THREADS = DeviceUtil.availableProcessors();

    /**
     * Renames the whole resource first, so its original path is freed at once and the delete works
     * on the renamed path.
     */
    public static void renameAndDelete(File resource) {
        File toDelete = new File(resource.getAbsolutePath() + System.currentTimeMillis());
        resource.renameTo(toDelete);
        delete(toDelete);
    }

    public static void delete(File resource) {
        // A non-directory is renamed and deleted directly.
        if (!resource.isDirectory()) {  // is a file
            renameAndDeleteFile(resource);
        }

        List<File> files = new ArrayList<File>();
        getAllNonDependentFiles(resource, files);

        // The thread count is the core count, lowered to the file count when there are fewer
        // files. For example, 4 cores and 3 files give 3 threads, while 0 or 1 file skips
        // threading and deletes recursively on the calling thread.
        int numThreads = MAX_THREADS;
        if (files.size() <= numThreads) {
            if (files.size() <= 1) {    // don't thread operations with only one file
                deleteRecursive(resource);
                return;
            }
            numThreads = files.size();
        }

        Log.d("", "Deleting with: " + numThreads + " threads");

        List<ArrayList<File>> threadFiles = assignFilesToThreads(files, numThreads);
        List<Thread> workers = createWorkers(threadFiles);

        startWorkers(workers);
        // Every worker must finish before the final pass, because File.delete fails on a directory
        // that still has entries.
        joinWorkers(workers);


        // The leaves are already gone, so this pass mainly removes the now-empty directories,
        // deepest first.
        deleteRecursive(resource); // Now delete with adapted recusive method
    }

    /**
     * An interrupted join is only logged, and the remaining workers are still joined.
     */
    protected static void joinWorkers(List<Thread> workers) {
        for (Thread worker : workers) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected static void startWorkers(List<Thread> workers) {
        for (Thread worker : workers) {
            worker.start();
        }
    }

    protected static List<Thread> createWorkers(List<ArrayList<File>> threadFiles) {
        List<DeletionWorker> packagedRunnables = new ArrayList<DeletionWorker>();

        for (List<File> fileGroup : threadFiles) {
            DeletionWorker worker = new DeletionWorker(fileGroup.toArray(new File[0]));
            Log.d(worker.toString());
            packagedRunnables.add(worker);
        }

        List<Thread> workers = new ArrayList<Thread>();
        for (DeletionWorker worker : packagedRunnables) {
            workers.add(new Thread(worker));
        }

        return workers;
    }

    /**
     * Round robin: with 5 files and 2 threads, files 0, 2 and 4 go to the first group and 1 and 3
     * to the second. numThreads must be positive because it is used as a modulus.
     */
    protected static List<ArrayList<File>> assignFilesToThreads(List<File> files,
                                                                int numThreads) {
        List<ArrayList<File>> groupedFiles = new ArrayList<ArrayList<File>>();

        for (int i = 0; i < numThreads; i++) {
            ArrayList<File> fileGroup = new ArrayList<File>();
            groupedFiles.add(fileGroup);
        }

        for (int i = 0; i < files.size(); i++) {
            int index = i % numThreads;
            ArrayList<File> fileGroup = groupedFiles.get(index);
            fileGroup.add(files.get(i));
        }

        return groupedFiles;
    }

    /**
     * Children are removed before their parent, so each directory is empty when its own delete
     * runs.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        Log.d("", "Deleting: " + fileOrDirectory.getName() + " exists? " + fileOrDirectory.exists());
        renameAndDeleteFile(fileOrDirectory);
    }

    /**
     * Collects regular files and empty directories, the entries that can be deleted without
     * waiting on any other entry.
     */
    private static void getAllNonDependentFiles(File fileOrDirectory, List<File> inputFiles) {
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles().length > 0) {
            for (File child : fileOrDirectory.listFiles()) {
                getAllNonDependentFiles(child, inputFiles);
            }
        } else {
            inputFiles.add(fileOrDirectory);
        }
    }

    /**
     * The timestamp suffix makes the new path differ from the original one.
     */
    private static void renameAndDeleteFile(File fileToDelete) {
        // rename the resource so we don't have to wait for delete to do this
        File invisibleFile = new File(fileToDelete.getAbsolutePath() + System.currentTimeMillis());
        fileToDelete.renameTo(invisibleFile);
        invisibleFile.delete(); // finally delete the file
    }

    private static class DeletionWorker implements Runnable {
        private final File[] files;

        DeletionWorker(File[] files) {
            this.files = files;
        }

        @Override
        public void run() {
            for (File file : files) {
                Log.d(this.getClass(), "Deleting: " + file.getName());
                renameAndDeleteFile(file);
            }
        }
    }
}
