// Stand-in for the app's backend, for this machine: builds a personal program's schedule from the catalogue.
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntSupplier;

final class ProgramBuilder {
    static final int WEEKS = 8;

    private ProgramBuilder() {
    }

    /**
     * Replans the program in whole calendar weeks: keeps completed slots and those dated before this week's Monday,
     * then fills WEEKS weeks from that Monday; chosen days already past this week are in the plan, as missed trainings.
     */
    static void build(Store.Program program, Collection<JsonNode> catalogue, IntSupplier ids) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate monday = LocalDate.now(zone).with(DayOfWeek.MONDAY);
        long startOfMonday = monday.atStartOfDay(zone).toInstant().toEpochMilli();
        program.slots.removeIf(s -> !s.completed && s.date >= startOfMonday);
        Set<LocalDate> taken = new HashSet<>();
        for (Store.Slot s : program.slots) {
            taken.add(java.time.Instant.ofEpochMilli(s.date).atZone(zone).toLocalDate());
        }
        List<JsonNode> templates = templates(catalogue, program.location, program.trainingType, program.physicalLevel);
        Set<DayOfWeek> days = new HashSet<>();
        for (String d : program.days) {
            days.add(DayOfWeek.valueOf(d));
        }
        int made = 0;
        for (LocalDate date = monday; date.isBefore(monday.plusWeeks(WEEKS)); date = date.plusDays(1)) {
            if (days.contains(date.getDayOfWeek()) && !taken.contains(date)) {
                Store.Slot slot = new Store.Slot();
                slot.tpExerciseId = ids.getAsInt();
                slot.trainingId = templates.get(made % templates.size()).get("id").asInt();
                slot.date = date.atTime(LocalTime.NOON).atZone(zone).toInstant().toEpochMilli();
                program.slots.add(slot);
                made++;
            }
        }
        program.slots.sort(Comparator.comparingLong(s -> s.date));
    }

    /**
     * Scores each template: location 4, goal 2, level 1. The best-scoring ones are used in turn;
     * when only one has the best score, the next best joins it so the week alternates.
     */
    static List<JsonNode> templates(Collection<JsonNode> catalogue, String location, String goal, String level) {
        List<JsonNode> sorted = new ArrayList<>(catalogue);
        Comparator<JsonNode> byScore = Comparator.comparingInt(t -> -score(t, location, goal, level));
        sorted.sort(byScore.thenComparingInt(t -> t.get("id").asInt()));
        int best = score(sorted.get(0), location, goal, level);
        List<JsonNode> chosen = new ArrayList<>();
        for (JsonNode t : sorted) {
            if (score(t, location, goal, level) == best) {
                chosen.add(t);
            }
        }
        if (chosen.size() == 1 && sorted.size() > 1) {
            chosen.add(sorted.get(1));
        }
        return chosen;
    }

    private static int score(JsonNode t, String location, String goal, String level) {
        return (t.get("location").asText().equals(location) ? 4 : 0)
                + (t.get("trainingType").asText().equals(goal) ? 2 : 0)
                + (t.get("level").asText().equals(level) ? 1 : 0);
    }
}
