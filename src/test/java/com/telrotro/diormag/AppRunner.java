package com.telrotro.diormag;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a run of the app needs beside Robolectric: the stand-in content server on the port that
 * R.string.dior_endpoint names, and a main looper run until an answer has arrived.
 */
public class AppRunner {

    public static final int PORT = 8181;

    public static ContentServer startServer() throws IOException {
        ContentServer server = new ContentServer(PORT, new File(System.getProperty("data", ContentServer.DEFAULT_DATA)));
        server.start();
        return server;
    }

    /**
     * Runs the main looper until the condition holds, moving the clock on so that delayed tasks
     * run too; fails after ten seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
