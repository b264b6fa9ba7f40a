package com.peltara.videodownload;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The device's side of the tests: its external storage and the files on it. */
final class Device {
    private Device() {
    }

    /** Registers the primary external storage, which a device has and Robolectric doesn't. */
    static void storage() {
        ShadowEnvironment.addExternalDir("storage");
    }

    /** Writes a file at a path below external storage. */
    static File file(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
        return file;
    }
}
