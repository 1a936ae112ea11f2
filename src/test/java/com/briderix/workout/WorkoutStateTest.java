/*
 * Checks that the shared WorkoutState, started with a two-set exercise and a 30-second timed one,
 * with both stepped through and completed, builds a summary with one row per attempt and one for
 * the timed exercise, each carrying the training and program ids passed in.
 */
package com.briderix.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briderix.data.Attempt;
import com.briderix.data.Exercise;
import com.briderix.data.ExerciseData;
import com.briderix.enums.MuscleGroup;
import com.briderix.mvp.model.dto.CompletedExerciseDto;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.briderix.HostRunner;

@RunWith(HostRunner.class)
public class WorkoutStateTest {

    /**
     * Builds an exercise whose data carries the given sets and time. Sets 0 with time 30 is how
     * the test makes the timed exercise.
     */
    private static Exercise exercise(int id, int sets, int time) {
        ExerciseData data = new ExerciseData();
        data.setId(id);
        data.setSets(sets);
        data.setTime(time);
        return new Exercise(id, "E" + id, "", "", "", "", MuscleGroup.ARMS, 0, "", "", false, false, data);
    }

    @Test
    public void summaryHasARowPerAttemptAndOnePerTimerExercise() {
        // The state is the shared INSTANCE, so initStartingState is called before any other use.
        WorkoutState state = WorkoutState.INSTANCE;
        state.initStartingState(Arrays.asList(exercise(1, 2, 0), exercise(2, 0, 30)));
        assertEquals(2, state.getExercisesSize());

        AttemptExercise attempts = (AttemptExercise) state.getExerciseByPosition(0);
        // Replaces the first attempt so its values can be traced into the summary: reps 10, weight
        // -5.0, identifier 111.
        attempts.getAttempts().set(0, new Attempt(1, 8, 10, -5.0, 111L));
        // Each exercise is first made active with incrementActiveExercise and then completed, so
        // position 1 ends complete.
        state.incrementActiveExercise();
        state.completeActiveExercise();
        state.incrementActiveExercise();
        state.completeActiveExercise();
        assertTrue(state.isComplete(1));

        List<CompletedExerciseDto> summary = state.generateSummary(5, 9);

        // sets 2 gives two attempt rows, then the timer row
        assertEquals(3, summary.size());
        CompletedExerciseDto first = summary.get(0);
        assertEquals(1, (int) first.getExerciseId());
        assertEquals(5, (int) first.getTrainingId());
        assertEquals(9, (int) first.getTrainingProgramId());
        assertEquals(10, (int) first.getReps());
        // The -5.0 weight given to the attempt is expected to come out as 0.0.
        assertEquals(0.0, first.getWeight(), 0.0);
        assertEquals(111L, (long) first.getIdentifier());
        CompletedExerciseDto timer = summary.get(2);
        assertEquals(2, (int) timer.getExerciseId());
        assertEquals(30, (int) timer.getTime());
        // The test sets no identifier for the timed row, so it only checks that the value is
        // positive.
        assertTrue(timer.getIdentifier() > 0);
    }
}
