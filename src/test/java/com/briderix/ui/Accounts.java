package com.briderix.ui;

import android.os.SystemClock;

import com.briderix.Host;
import com.briderix.mvp.model.DataManagerImpl;
import com.briderix.repository.DataRepositoryImpl;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Store;

/** Users of the backend stand-in for the UI tests: signed in as the app would be, made paid only by a test. */
final class Accounts {
    private Accounts() {
    }

    /** A new process on a device whose clock shows the real time (the host's starts at 1970): nothing held in memory from an earlier test. */
    static void freshProcess() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        DataRepositoryImpl.INSTANCE.saveUser(null);
        DataRepositoryImpl.INSTANCE.setTrainingProgram(null);
        DataRepositoryImpl.INSTANCE.setTraining(null);
    }

    /** Signs in through the Kyivstar page's ticket as the client {@code client}; the token is saved as the app saves it. */
    static String kyivstar(String client) throws Exception {
        String page;
        try (InputStream in = new URL(Host.backend().url() + "kyivstar/login?client=" + client).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher ticket = Pattern.compile("ticket=([^\"&]+)").matcher(page);
        ticket.find();
        return save(call("POST", "users/auth/kyivstar?token=" + ticket.group(1), null, null));
    }

    static String google(String identity) throws Exception {
        return save(call("POST", "users/auth/google?token=" + identity, null, null));
    }

    private static String save(String answer) throws Exception {
        String token = new ObjectMapper().readTree(answer).get("token").asText();
        new DataManagerImpl().saveUserToken(token);
        return token;
    }

    static Store.User user(String token) {
        return Host.backend().store().user(token);
    }

    /** The test's switch: a month of paid subscription on the stand-in. */
    static void paid(String token) {
        user(token).subscription.expiresAt = System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000;
    }

    /** Builds a program on the stand-in for the user, as POST /trainingPrograms does for the app. */
    static void program(String token, String location, String goal, String level, String... days) throws Exception {
        String body = new ObjectMapper().createObjectNode().put("location", location).put("trainingType", goal)
                .put("physicalLevel", level).set("days", new ObjectMapper().valueToTree(days)).toString();
        call("POST", "trainingPrograms", token, body);
    }

    static String call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Host.backend().url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() != 200) {
            throw new AssertionError(method + " " + path + ": " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
