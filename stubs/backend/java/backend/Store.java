// Stand-in for the app's backend, for this machine: the users, the seed catalogue and the domain rules.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class Store {
    static final ObjectMapper JSON = new ObjectMapper();
    static final String[] LEVELS = {"Low", "Middle", "High"};
    private static final String[] GOALS = {"Emaciation", "Athleticism", "Mass set"};
    private static final String[] LOCATIONS = {"Home", "Gym"};
    private static final long DAY = 86_400_000L;

    public static final class User {
        public final int id;
        public String firstName = "";
        public String lastName = "";
        public String gender = "";
        public String avatarUrl = "";
        public long registrationDate;
        public String registrationSource;
        public String idHash;
        public final Subscription subscription = new Subscription();
        public final List<ConditionStats> conditionStats = new ArrayList<>();
        public Program program;
        public final Set<Integer> favouriteExercises = new TreeSet<>();
        public final Set<Integer> favouriteTrainings = new TreeSet<>();
        /** deviceId → FCM token. */
        public final Map<String, String> devices = new LinkedHashMap<>();
        public final List<Completion> completions = new ArrayList<>();
        public boolean rated;

        User(int id) {
            this.id = id;
        }
    }

    /** Active while expiresAt is in the future; a test makes a user paid by setting expiresAt (and type). */
    public static final class Subscription {
        public String type = "Trial";
        public long expiresAt;

        public boolean active() {
            return expiresAt > System.currentTimeMillis();
        }
    }

    public static final class ConditionStats {
        public int id;
        public double weight;
        public double height;
        public double waist;
        public double chest;
        public double hips;
        public String physicalLevel;
        public long date;
    }

    public static final class Program {
        public int id;
        public String location;
        public String trainingType;
        public String physicalLevel;
        public List<String> days;
        public int userStatsId;
        public final List<Slot> slots = new ArrayList<>();
    }

    public static final class Slot {
        public int tpExerciseId;
        public int trainingId;
        public long date;
        public boolean completed;
    }

    public static final class Completion {
        public long time;
        public int trainingId;
        public int tpExerciseId;
        public int exercises;
        public int cardio;
        public int withWeight;
        public int withoutWeight;
        public int stars;
        public double tonnage;
        public double calories;
    }

    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> identities = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, JsonNode> shares = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    public final Map<Integer, JsonNode> exercises = new LinkedHashMap<>();
    final Map<Integer, JsonNode> trainings = new LinkedHashMap<>();
    final JsonNode catalogue;
    final long started = System.currentTimeMillis();
    private int nextId = 1;
    String site;
    String media;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("catalogue.json")) {
            catalogue = JSON.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        catalogue.get("exercises").forEach(e -> exercises.put(e.get("id").asInt(), e));
        catalogue.get("trainings").forEach(t -> trainings.put(t.get("id").asInt(), t));
    }

    /** Every media file name the catalogue refers to. */
    Set<String> mediaNames() {
        Set<String> names = new LinkedHashSet<>();
        for (JsonNode e : exercises.values()) {
            names.add(e.get("image").asText());
            names.add(e.get("video").asText());
            names.add(e.get("preview").asText());
        }
        trainings.values().forEach(t -> names.add(t.get("image").asText()));
        catalogue.get("tutorials").forEach(v -> names.add(v.asText()));
        for (JsonNode a : catalogue.get("articles")) {
            names.add(a.get("image").asText());
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{media}([^\"]+)").matcher(a.get("content").asText());
            while (m.find()) {
                names.add(m.group(1));
            }
        }
        return names;
    }

    private int id() {
        return nextId++;
    }

    String secret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    /** The user a token was issued to, or null. */
    public synchronized User user(String token) {
        return token == null ? null : tokens.get(token);
    }

    // ---- sign-in

    /** Identity is (provider, provider token): the same pair always signs in the same user. Each sign-in issues a new token. */
    synchronized String signIn(String provider, String identity) {
        if (identity == null || identity.isBlank()) {
            throw new HttpError(400, "token missing");
        }
        User u = identities.get(provider + ":" + identity);
        if (u == null) {
            u = new User(id());
            u.registrationDate = System.currentTimeMillis();
            u.registrationSource = provider;
            u.idHash = secret().substring(0, 16);
            u.subscription.expiresAt = u.registrationDate;
            users.add(u);
            identities.put(provider + ":" + identity, u);
        }
        String token = secret();
        tokens.put(token, u);
        return token;
    }

    synchronized String issueTicket(String client) {
        String ticket = "ST-" + secret();
        tickets.put(ticket, client == null ? "" : client);
        return ticket;
    }

    /** A ticket signs in once; the Kyivstar identity is the client the login page was opened for. */
    synchronized String redeemTicket(String ticket) {
        String client = ticket == null ? null : tickets.remove(ticket);
        if (client == null) {
            throw new HttpError(403, "unknown ticket");
        }
        return signIn("KYIVSTAR", "client:" + client);
    }

    // ---- profile

    ObjectNode profile(User u) {
        ObjectNode o = JSON.createObjectNode();
        o.put("firstName", u.firstName);
        o.put("lastName", u.lastName);
        o.put("gender", u.gender);
        o.put("avatarUrl", u.avatarUrl);
        o.put("registrationDate", u.registrationDate);
        o.put("registrationSource", u.registrationSource);
        ObjectNode s = o.putObject("subscription");
        s.put("activeSubscription", u.subscription.active());
        s.put("expiresAt", u.subscription.expiresAt);
        s.put("trainingProgramId", u.program == null ? 0 : u.program.id);
        s.put("type", u.subscription.type == null ? "" : u.subscription.type);
        ConditionStats latest = latestStats(u);
        o.set("userConditionStats", latest == null ? null : stats(latest));
        o.put("actualProgramId", u.program == null ? 0 : u.program.id);
        o.put("idHash", u.idHash);
        return o;
    }

    void editProfile(User u, JsonNode body) {
        if (body.hasNonNull("firstName")) {
            u.firstName = body.get("firstName").asText();
        }
        if (body.hasNonNull("gender")) {
            u.gender = body.get("gender").asText();
        }
    }

    /** The latest record by date, ties to the higher id. */
    ConditionStats latestStats(User u) {
        return u.conditionStats.stream()
                .max(Comparator.<ConditionStats>comparingLong(c -> c.date).thenComparingInt(c -> c.id)).orElse(null);
    }

    ObjectNode stats(ConditionStats c) {
        ObjectNode o = JSON.createObjectNode();
        o.put("id", c.id);
        o.put("weight", c.weight);
        o.put("height", c.height);
        o.put("physicalLevel", c.physicalLevel);
        o.put("waist", c.waist);
        o.put("chest", c.chest);
        o.put("hips", c.hips);
        o.put("date", c.date);
        return o;
    }

    /** Appends a record from the body's fields; a blank level keeps the latest one (Middle when none). */
    ConditionStats addStats(User u, JsonNode body, long date) {
        ConditionStats latest = latestStats(u);
        ConditionStats c = new ConditionStats();
        c.id = id();
        c.weight = body.path("weight").asDouble(latest == null ? 0 : latest.weight);
        c.height = body.path("height").asDouble(latest == null ? 0 : latest.height);
        c.waist = body.path("waist").asDouble(latest == null ? 0 : latest.waist);
        c.chest = body.path("chest").asDouble(latest == null ? 0 : latest.chest);
        c.hips = body.path("hips").asDouble(latest == null ? 0 : latest.hips);
        String level = body.path("physicalLevel").asText("");
        c.physicalLevel = !level.isBlank() ? level : latest == null ? "Middle" : latest.physicalLevel;
        c.date = date;
        u.conditionStats.add(c);
        return c;
    }

    /**
     * Ruffier-style index from the pulse at rest, right after the exercise and after one minute:
     * I = (rest + after + oneMin - 200) / 10; I <= 5 High, I <= 10 Middle, else Low.
     * One level lower when the pulse after two and three minutes is still more than 10 above rest.
     */
    static String level(JsonNode body) {
        int rest = body.path("heartRate").asInt();
        double index = (rest + body.path("afterTraining").asInt() + body.path("afterOneMin").asInt() - 200) / 10.0;
        int level = index <= 5 ? 2 : index <= 10 ? 1 : 0;
        if (Math.min(body.path("afterTwoMin").asInt(), body.path("afterThreeMin").asInt()) > rest + 10 && level > 0) {
            level--;
        }
        return LEVELS[level];
    }

    void registerDevice(User u, JsonNode body) {
        String deviceId = body.path("deviceId").asText(null);
        if (deviceId == null) {
            throw new HttpError(400, "deviceId missing");
        }
        users.forEach(other -> other.devices.remove(deviceId));
        u.devices.put(deviceId, body.path("fcmToken").asText(null));
    }

    void logout(JsonNode body) {
        String deviceId = body.path("deviceId").asText(null);
        users.forEach(u -> u.devices.remove(deviceId));
    }

    // ---- catalogue DTOs

    ObjectNode exerciseData(int rowId, JsonNode exercise, JsonNode override) {
        JsonNode d = exercise.get("data");
        ObjectNode o = JSON.createObjectNode();
        o.put("id", rowId);
        o.put("exerciseId", exercise.get("id").asInt());
        for (String key : new String[] {"sets", "reps", "time"}) {
            o.put(key, override != null && override.has(key) ? override.get(key).asInt() : d.get(key).asInt());
        }
        o.put("weightType", override != null && override.has("weightType") ? override.get("weightType").asText() : d.get("weightType").asText());
        return o;
    }

    ObjectNode exercise(User u, JsonNode e, ObjectNode data) {
        ObjectNode o = JSON.createObjectNode();
        o.put("id", e.get("id").asInt());
        o.put("title", e.get("title").asText());
        o.put("description", e.get("description").asText());
        o.put("imageUrl", media + e.get("image").asText());
        o.put("videoUrl", media + e.get("video").asText());
        o.put("previewVideoUrl", media + e.get("preview").asText());
        o.put("duration", e.get("duration").asInt());
        o.put("muscleGroups", e.get("muscleGroups").asText());
        o.put("muscleGroupsLocal", e.get("muscleGroupsLocal").asText());
        o.put("favourite", u.favouriteExercises.contains(e.get("id").asInt()));
        o.set("exerciseData", data);
        o.put("equipment", e.get("equipment").asText());
        o.put("breathingTips", e.get("breathingTips").asText());
        o.put("twoSide", e.get("twoSide").asBoolean());
        return o;
    }

    ObjectNode catalogueExercise(User u, JsonNode e) {
        return exercise(u, e, exerciseData(e.get("id").asInt(), e, null));
    }

    /** A template as TrainingDto; with a slot it is that program day (date, tpExerciseId, completed). */
    ObjectNode training(User u, JsonNode t, Slot slot) {
        int id = t.get("id").asInt();
        ObjectNode o = JSON.createObjectNode();
        o.put("id", id);
        for (String key : new String[] {"title", "description", "gender", "trainingType", "restInformation", "bodyPart"}) {
            o.put(key, t.get(key).asText());
        }
        o.put("imageUrl", media + t.get("image").asText());
        o.put("duration", t.get("duration").asLong());
        o.put("pace", t.get("pace").asText());
        o.put("favourite", u.favouriteTrainings.contains(id));
        o.put("location", t.get("location").asText());
        o.put("equipment", t.get("equipment").asText());
        ArrayNode list = o.putArray("exercises");
        ArrayNode rows = JSON.createArrayNode();
        int row = 0;
        for (JsonNode entry : t.get("exercises")) {
            ObjectNode data = exerciseData(id * 100 + ++row, exercises.get(entry.get("id").asInt()), entry);
            rows.add(data);
            list.add(exercise(u, exercises.get(entry.get("id").asInt()), data));
        }
        if (slot == null) {
            o.putNull("date");
        } else {
            o.put("date", slot.date);
        }
        o.put("tpExerciseId", slot == null ? 0 : slot.tpExerciseId);
        o.put("completed", slot != null && slot.completed);
        o.set("trainingExerciseData", rows);
        ArrayNode alternatives = o.putArray("alternativeExerciseResponses");
        int alt = 50;
        for (Map.Entry<String, JsonNode> a : iterable(t.get("alternatives").fields())) {
            ObjectNode entry = alternatives.addObject();
            entry.put("id", Integer.parseInt(a.getKey()));
            ArrayNode options = entry.putArray("exercise");
            for (JsonNode altId : a.getValue()) {
                JsonNode e = exercises.get(altId.asInt());
                options.add(exercise(u, e, exerciseData(id * 100 + ++alt, e, null)));
            }
        }
        return o;
    }

    private static <T> Iterable<T> iterable(java.util.Iterator<T> it) {
        return () -> it;
    }

    ObjectNode exercisePage(User u, int page, int size, String filter, String muscle, String gender, String location) {
        List<JsonNode> matches = new ArrayList<>();
        for (JsonNode e : exercises.values()) {
            if ((blank(filter) || e.get("title").asText().toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT)))
                    && (blank(muscle) || e.get("muscleGroups").asText().equalsIgnoreCase(muscle))
                    && (blank(gender) || contains(e.get("genders"), gender))
                    && (blank(location) || contains(e.get("locations"), location))) {
                matches.add(e);
            }
        }
        ObjectNode o = JSON.createObjectNode();
        o.put("total", matches.size());
        ArrayNode list = o.putArray("componentList");
        for (int i = Math.max(0, page * size); i < Math.min(matches.size(), (page + 1) * size); i++) {
            list.add(catalogueExercise(u, matches.get(i)));
        }
        return o;
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static boolean contains(JsonNode array, String value) {
        for (JsonNode v : array) {
            if (v.asText().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    ObjectNode favouriteExercises(User u) {
        ObjectNode o = JSON.createObjectNode();
        ArrayNode list = o.putArray("componentList");
        u.favouriteExercises.forEach(id -> list.add(catalogueExercise(u, exercises.get(id))));
        o.put("total", list.size());
        return o;
    }

    void favourite(Set<Integer> set, Map<Integer, JsonNode> catalogue, int id, boolean add) {
        if (!catalogue.containsKey(id)) {
            throw new HttpError(404, "no such id " + id);
        }
        if (add) {
            set.add(id);
        } else {
            set.remove(id);
        }
    }

    /** Templates marked free, one group per goal. */
    ArrayNode freeTrainings(User u) {
        ArrayNode groups = JSON.createArrayNode();
        for (String goal : GOALS) {
            ArrayNode list = JSON.createArrayNode();
            trainings.values().stream().filter(t -> t.path("free").asBoolean() && t.get("trainingType").asText().equals(goal))
                    .forEach(t -> list.add(training(u, t, null)));
            if (!list.isEmpty()) {
                groups.addObject().put("trainingType", goal).set("trainingResponse", list);
            }
        }
        return groups;
    }

    ObjectNode favouriteTrainings(User u) {
        ObjectNode o = JSON.createObjectNode();
        ArrayNode list = o.putArray("componentList");
        u.favouriteTrainings.forEach(id -> list.add(training(u, trainings.get(id), null)));
        return o;
    }

    // ---- completion and history

    /**
     * A row is done when identifier != 0 or reps > 0. tonnage = Σ reps × weight; calories = 0.5 per rep
     * + 0.15 per second of timed work; stars: 0 none done, 1 some, 2 at least half, 3 all of the
     * training's exercises; rating is offered from the third completion until the user rated.
     */
    ObjectNode complete(User u, int tpExerciseId, JsonNode rows) {
        Slot slot = null;
        if (tpExerciseId != 0 && u.program != null) {
            slot = u.program.slots.stream().filter(s -> s.tpExerciseId == tpExerciseId).findFirst().orElse(null);
        }
        JsonNode t = slot != null ? trainings.get(slot.trainingId) : null;
        for (JsonNode r : rows) {
            if (t == null && r.hasNonNull("trainingId")) {
                t = trainings.get(r.get("trainingId").asInt());
            }
        }
        Map<Integer, String> weightTypes = new HashMap<>();
        if (t != null) {
            t.get("exercises").forEach(e -> weightTypes.put(e.get("id").asInt(), e.path("weightType").asText(null)));
        }
        Map<Integer, Boolean> done = new LinkedHashMap<>();
        Map<Integer, Boolean> weighted = new HashMap<>();
        double tonnage = 0;
        double calories = 0;
        for (JsonNode r : rows) {
            int exerciseId = r.path("exerciseId").asInt();
            int reps = r.path("reps").asInt();
            double weight = r.path("weight").asDouble();
            boolean rowDone = r.path("identifier").asLong() != 0 || reps > 0;
            done.merge(exerciseId, rowDone, Boolean::logicalOr);
            if (rowDone) {
                tonnage += reps * weight;
                calories += 0.5 * reps + 0.15 * r.path("time").asInt();
                JsonNode e = exercises.get(exerciseId);
                String type = weightTypes.get(exerciseId) != null ? weightTypes.get(exerciseId)
                        : e != null ? e.get("data").get("weightType").asText() : "Own weight";
                weighted.merge(exerciseId, weight > 0 && !type.equals("Own weight"), Boolean::logicalOr);
            }
        }
        Completion c = new Completion();
        c.time = System.currentTimeMillis();
        c.tonnage = Statistics.round(tonnage);
        c.calories = Statistics.round(calories);
        int total = t != null ? t.get("exercises").size() : done.size();
        for (Map.Entry<Integer, Boolean> d : done.entrySet()) {
            if (d.getValue()) {
                c.exercises++;
                JsonNode e = exercises.get(d.getKey());
                if (e != null && e.get("muscleGroups").asText().equals("Cardio")) {
                    c.cardio++;
                } else if (weighted.get(d.getKey())) {
                    c.withWeight++;
                } else {
                    c.withoutWeight++;
                }
            }
        }
        c.stars = c.exercises == 0 ? 0 : c.exercises >= total ? 3 : c.exercises * 2 >= total ? 2 : 1;
        if (slot != null) {
            slot.completed = true;
        }
        if (t != null) {
            c.trainingId = t.get("id").asInt();
            c.tpExerciseId = slot == null ? 0 : slot.tpExerciseId;
            u.completions.add(c);
        }
        ObjectNode o = JSON.createObjectNode();
        o.put("ratingAvailable", !u.rated && u.completions.size() >= 3);
        o.put("tonnage", c.tonnage);
        o.put("calories", c.calories);
        o.put("stars", c.stars);
        return o;
    }

    ObjectNode activity(User u, int page, int size) {
        List<Completion> newest = new ArrayList<>(u.completions);
        newest.sort(Comparator.comparingLong((Completion c) -> c.time).reversed());
        ObjectNode o = JSON.createObjectNode();
        o.put("total", newest.size());
        ArrayNode list = o.putArray("componentList");
        for (int i = Math.max(0, page * size); i < Math.min(newest.size(), (page + 1) * size); i++) {
            ObjectNode entry = list.addObject();
            entry.put("date", newest.get(i).time);
            entry.set("trainingResponse", training(u, trainings.get(newest.get(i).trainingId), null));
        }
        return o;
    }

    String share(JsonNode stats) {
        String id = secret();
        shares.put(id, stats);
        return id;
    }

    JsonNode shared(String id) {
        return shares.get(id);
    }

    // ---- program

    private static String oneOf(String value, String[] allowed, String what) {
        for (String a : allowed) {
            if (a.equalsIgnoreCase(value)) {
                return a;
            }
        }
        throw new HttpError(400, "unknown " + what + ": " + value);
    }

    private static List<String> days(JsonNode array) {
        Set<DayOfWeek> days = new TreeSet<>();
        for (JsonNode d : array) {
            try {
                days.add(DayOfWeek.valueOf(d.asText().toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, "unknown day: " + d.asText());
            }
        }
        List<String> names = new ArrayList<>();
        days.forEach(d -> names.add(d.name()));
        return names;
    }

    /** Replaces any program. Also takes the names, gender and measurements from the answers; the measurements become a new condition record. */
    ObjectNode createProgram(User u, JsonNode body) {
        Program p = new Program();
        p.location = oneOf(body.path("location").asText(), LOCATIONS, "location");
        p.trainingType = oneOf(body.path("trainingType").asText(), GOALS, "trainingType");
        p.physicalLevel = oneOf(body.path("physicalLevel").asText(), LEVELS, "physicalLevel");
        p.days = days(body.path("days"));
        if (p.days.isEmpty()) {
            throw new HttpError(400, "no days");
        }
        if (!body.path("firstName").asText("").isBlank()) {
            u.firstName = body.get("firstName").asText();
        }
        if (!body.path("lastName").asText("").isBlank()) {
            u.lastName = body.get("lastName").asText();
        }
        if (body.hasNonNull("gender")) {
            u.gender = body.get("gender").asText();
        }
        p.userStatsId = addStats(u, body, System.currentTimeMillis()).id;
        p.id = id();
        ProgramBuilder.build(p, trainings.values(), this::id);
        u.program = p;
        return program(u, p);
    }

    ObjectNode program(User u, Program p) {
        ObjectNode o = JSON.createObjectNode();
        o.put("id", p.id);
        o.put("title", "Personal program: " + p.trainingType);
        o.put("description", p.days.size() + " trainings a week, " + p.location + ", level " + p.physicalLevel
                + ", " + ProgramBuilder.WEEKS + " weeks");
        o.put("location", p.location);
        o.put("trainingType", p.trainingType);
        o.put("days", String.join("_", p.days));
        ArrayNode list = o.putArray("trainings");
        p.slots.forEach(s -> list.add(training(u, trainings.get(s.trainingId), s)));
        o.put("userStatsId", p.userStatsId);
        return o;
    }

    ObjectNode programResponse(User u) {
        ObjectNode o = JSON.createObjectNode();
        if (u.program == null) {
            o.putNull("trainingProgram");
            o.putNull("trainingProgramInfo");
            return o;
        }
        o.set("trainingProgram", program(u, u.program));
        ObjectNode info = o.putObject("trainingProgramInfo");
        ArrayNode days = info.putArray("days");
        u.program.days.forEach(days::add);
        info.put("location", u.program.location);
        info.put("physicalLevel", u.program.physicalLevel);
        info.put("trainingType", u.program.trainingType);
        return o;
    }

    /** Merges the non-null keys and replans under the same id; a level change or new measurements append a condition record. */
    ObjectNode editProgram(User u, JsonNode body) {
        Program p = u.program;
        if (p == null) {
            throw new HttpError(404, "no program");
        }
        String location = body.hasNonNull("location") ? oneOf(body.get("location").asText(), LOCATIONS, "location") : p.location;
        String goal = body.hasNonNull("trainingType") ? oneOf(body.get("trainingType").asText(), GOALS, "trainingType") : p.trainingType;
        List<String> days = body.hasNonNull("days") && body.get("days").size() > 0 ? days(body.get("days")) : p.days;
        boolean measures = body.hasNonNull("hips") || body.hasNonNull("waist") || body.hasNonNull("chest");
        String level = body.hasNonNull("physicalLevel") ? oneOf(body.get("physicalLevel").asText(), LEVELS, "physicalLevel") : null;
        ConditionStats latest = latestStats(u);
        if (measures || (level != null && (latest == null || !level.equals(latest.physicalLevel)))) {
            ObjectNode record = JSON.createObjectNode();
            for (String key : new String[] {"hips", "waist", "chest"}) {
                if (body.hasNonNull(key)) {
                    record.put(key, body.get(key).asDouble());
                }
            }
            record.put("physicalLevel", level);
            addStats(u, record, System.currentTimeMillis());
        }
        p.location = location;
        p.trainingType = goal;
        p.days = days;
        if (level != null) {
            p.physicalLevel = level;
        }
        ProgramBuilder.build(p, trainings.values(), this::id);
        return programResponse(u);
    }

    // ---- social, blog, tutorials

    /** The charity program runs from startDaysAgo before the server started, for durationDays; amounts count completions in it. */
    ObjectNode social(User u) {
        JsonNode c = catalogue.get("charity");
        long start = started - c.get("startDaysAgo").asLong() * DAY;
        long end = start + c.get("durationDays").asLong() * DAY;
        long now = System.currentTimeMillis();
        if (now < start || now > end) {
            throw new HttpError(404, "no charity program now");
        }
        int all = 0;
        int mine = 0;
        for (User other : users) {
            for (Completion done : other.completions) {
                if (done.time >= start && done.time <= end) {
                    all++;
                    mine += other == u ? 1 : 0;
                }
            }
        }
        ObjectNode o = JSON.createObjectNode();
        o.put("id", c.get("id").asInt());
        o.put("title", c.get("title").asText());
        o.put("description", c.get("description").asText());
        o.put("targetAmount", c.get("targetAmount").asInt());
        o.put("currentAmount", all);
        o.put("myAmount", mine);
        o.put("startDate", start);
        o.put("endDate", end);
        return o;
    }

    /** Newest first; the filter matches title or text; without a page, all matches. */
    ObjectNode articles(Integer page, int size, String filter) {
        List<JsonNode> matches = new ArrayList<>();
        for (JsonNode a : catalogue.get("articles")) {
            String text = (a.get("title").asText() + " " + a.get("content").asText().replaceAll("<[^>]*>", " ")).toLowerCase(Locale.ROOT);
            if (blank(filter) || text.contains(filter.toLowerCase(Locale.ROOT))) {
                matches.add(a);
            }
        }
        matches.sort(Comparator.comparingLong(a -> a.get("daysAgo").asLong()));
        ObjectNode o = JSON.createObjectNode();
        o.put("total", matches.size());
        ArrayNode list = o.putArray("componentList");
        int from = page == null ? 0 : page * size;
        int to = page == null ? matches.size() : Math.min(matches.size(), from + size);
        for (int i = Math.max(0, from); i < to; i++) {
            JsonNode a = matches.get(i);
            ObjectNode item = list.addObject();
            item.put("id", a.get("id").asText());
            item.put("title", a.get("title").asText());
            item.put("imageUrl", media + a.get("image").asText());
            item.put("date", started - a.get("daysAgo").asLong() * DAY);
        }
        return o;
    }

    ObjectNode articleContent(String id) {
        for (JsonNode a : catalogue.get("articles")) {
            if (a.get("id").asText().equals(id)) {
                return JSON.createObjectNode().put("content",
                        a.get("content").asText().replace("{media}", media).replace("{site}", site));
            }
        }
        throw new HttpError(404, "no article " + id);
    }

    ObjectNode tutorials() {
        ObjectNode o = JSON.createObjectNode();
        catalogue.get("tutorials").fields().forEachRemaining(e -> o.put(e.getKey(), media + e.getValue().asText()));
        return o;
    }
}
