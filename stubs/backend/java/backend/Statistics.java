// Stand-in for the app's backend, for this machine: statistics from completion records, and their share image and page.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import javax.imageio.ImageIO;

final class Statistics {
    private static final String[] LABELS = {"training", "exercise", "tonnage", "calories", "stars"};
    private static final Color[] COLORS = {new Color(0x1e88e5), new Color(0x43a047), new Color(0x8e24aa),
            new Color(0xfb8c00), new Color(0xfdd835)};
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    private Statistics() {
    }

    /** Figures over records timed in [start, end]; a null start means all time. */
    static ObjectNode compute(List<Store.Completion> records, Long start, Long end) {
        int trainings = 0;
        int exercises = 0;
        int stars = 0;
        int cardio = 0;
        int weighted = 0;
        int unweighted = 0;
        double tonnage = 0;
        double calories = 0;
        double previous = 0;
        for (Store.Completion c : records) {
            if (start == null || (c.time >= start && c.time <= end)) {
                trainings++;
                exercises += c.exercises;
                stars += c.stars;
                cardio += c.cardio;
                weighted += c.withWeight;
                unweighted += c.withoutWeight;
                tonnage += c.tonnage;
                calories += c.calories;
            } else if (c.time < start && c.time >= start - (end - start)) {
                previous += c.tonnage;
            }
        }
        int done = cardio + weighted + unweighted;
        ObjectNode o = Store.JSON.createObjectNode();
        o.put("training", trainings);
        o.put("exercise", exercises);
        o.put("tonnage", round(tonnage));
        o.put("calories", round(calories));
        // Tonnage change against the window of equal length just before this one.
        o.put("dynamics", previous > 0 ? round((tonnage - previous) * 100 / previous) : 0.0);
        o.put("stars", stars);
        o.put("cardioExercise", done == 0 ? 0.0 : round(cardio * 100.0 / done));
        o.put("exerciseWithWeight", done == 0 ? 0.0 : round(weighted * 100.0 / done));
        o.put("exerciseWithoutWeight", done == 0 ? 0.0 : round(unweighted * 100.0 / done));
        return o;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** One row per figure: a coloured mark and the number in a built-in pixel font (no system fonts needed); a pie of the exercise kinds. */
    static byte[] png(JsonNode stats) {
        BufferedImage image = new BufferedImage(600, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x263238));
        g.fillRect(0, 0, 600, 320);
        for (int i = 0; i < LABELS.length; i++) {
            int y = 25 + i * 58;
            g.setColor(COLORS[i]);
            g.fillRect(25, y, 36, 36);
            g.setColor(Color.WHITE);
            String value = stats.get(LABELS[i]).asText();
            int x = 80;
            for (char ch : value.toCharArray()) {
                x = glyph(g, ch, x, y, 6);
            }
        }
        int angle = 90;
        String[] kinds = {"cardioExercise", "exerciseWithWeight", "exerciseWithoutWeight"};
        Color[] kindColors = {new Color(0xe53935), new Color(0x8e24aa), new Color(0x43a047)};
        g.setColor(new Color(0x455a64));
        g.fillOval(380, 60, 200, 200);
        for (int i = 0; i < kinds.length; i++) {
            int sweep = (int) Math.round(stats.get(kinds[i]).asDouble() * 3.6);
            g.setColor(kindColors[i]);
            g.fillArc(380, 60, 200, 200, angle, sweep);
            angle += sweep;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static int glyph(Graphics2D g, char ch, int x, int y, int scale) {
        String bits = ch >= '0' && ch <= '9' ? DIGITS[ch - '0'] : ch == '-' ? "000000111000000" : ch == '.' ? "000000000000010" : null;
        if (bits == null) {
            return x;
        }
        for (int i = 0; i < 15; i++) {
            if (bits.charAt(i) == '1') {
                g.fillRect(x + (i % 3) * scale, y + (i / 3) * scale, scale, scale);
            }
        }
        return x + 4 * scale;
    }

    static String page(JsonNode stats) {
        StringBuilder rows = new StringBuilder();
        stats.fields().forEachRemaining(e -> rows.append("<tr><th>").append(e.getKey()).append("</th><td>")
                .append(e.getValue().asText()).append("</td></tr>"));
        return "<!doctype html><html><head><meta charset=\"utf-8\"><title>My training statistics</title></head>"
                + "<body><h1>My training statistics</h1><table>" + rows + "</table></body></html>";
    }
}
