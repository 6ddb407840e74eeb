package com.cn.galsafen.acitvity.myGalsafen;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.rules.ExternalResource;
import standin.Backend;

/** Test rule: reads the codes the stand-in SMS service writes to the log, as a user of the start command does. */
public class SmsInbox extends ExternalResource {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream old;

    @Override
    protected void before() {
        old = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                old.write(b);
                synchronized (log) { log.write(b); }
            }
        }, true));
    }

    @Override
    protected void after() {
        System.setOut(old);
    }

    /** Waits (running the app) for an SMS to the phone of the type and returns its code. */
    public String code(String phone, String type) throws InterruptedException {
        Pattern line = Pattern.compile(Pattern.quote("[stand-in SMS] " + phone + " (" + type + "): ") + "(\\d{6})");
        String[] found = new String[1];
        Backend.idleUntil(() -> {
            Matcher m;
            synchronized (log) { m = line.matcher(log.toString()); }
            while (m.find()) found[0] = m.group(1);
            return found[0] != null;
        });
        return found[0];
    }
}
