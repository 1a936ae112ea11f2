/*
 * Checks that the DTOs convert into data objects. A training keeps its id, its goal parsed from
 * the type text, its exercises and its alternative groups, and toTrainingWithSpecificDate sets the
 * date it is given. A second test checks muscle group parsing: a known name maps to its group, an
 * unknown one falls back to ARMS, and the favourite flag comes out as featured. Both run under
 * HostRunner, inside a Robolectric sandbox.
 */
package com.briderix.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briderix.data.Exercise;
import com.briderix.data.Training;
import com.briderix.enums.MuscleGroup;
import com.briderix.enums.TrainingGoal;
import com.briderix.mvp.model.dto.AlternativeExerciseDto;
import com.briderix.mvp.model.dto.ExerciseDto;
import com.briderix.mvp.model.dto.TrainingDto;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.briderix.HostRunner;

@RunWith(HostRunner.class)
public class DtoConversionTest {

    /**
     * Builds a minimal exercise DTO whose title comes from the id; for example, id 2 gives
     * "Exercise 2".
     */
    private static ExerciseDto exercise(int id, String muscleGroup) {
        ExerciseDto dto = new ExerciseDto();
        dto.setId(id);
        dto.setTitle("Exercise " + id);
        dto.setMuscleGroups(muscleGroup);
        return dto;
    }

    @Test
    public void trainingKeepsItsExercisesAndAlternatives() {
        AlternativeExerciseDto alternative = new AlternativeExerciseDto();
        alternative.setId(1);
        alternative.setExercise(Collections.singletonList(exercise(2, "legs")));
        TrainingDto dto = new TrainingDto();
        dto.setId(7);
        dto.setTrainingType("Mass set");
        dto.setExercises(Collections.singletonList(exercise(1, "chest")));
        dto.setAlternativeExerciseResponses(Collections.singletonList(alternative));

        Training training = dto.toTraining();

        assertEquals(7, training.getId());
        // The type text "Mass set" maps to MASS_SET.
        assertEquals(TrainingGoal.MASS_SET, training.getTrainingType());
        assertEquals(1, training.getExercises().size());
        assertEquals(1, training.getAlternativeExercises().size());
        // The alternative group's own id, 1, becomes the source exercise id, and its one exercise
        // keeps id 2.
        assertEquals(1, training.getAlternativeExercises().get(0).getSourceExerciseId());
        assertEquals(2, training.getAlternativeExercises().get(0).getAlternativeExercises().get(0).getId());
        // The date passed in, 42, becomes the training's date, and the alternatives still come
        // along.
        assertEquals(42L, dto.toTrainingWithSpecificDate(42L).getDate());
        assertEquals(1, dto.toTrainingWithSpecificDate(42L).getAlternativeExercises().size());
    }

    @Test
    public void exerciseMuscleGroupIsParsedIgnoringCaseAndUnknownOnesKeepTheDefault() {
        Exercise legs = exercise(1, "legs").toExercise();
        assertEquals(MuscleGroup.LEGS, legs.getMuscleGroup());
        assertEquals("Exercise 1", legs.getTitle());

        ExerciseDto favourite = exercise(2, "nothing-like-a-group");
        favourite.setFavourite(true);
        Exercise unknown = favourite.toExercise();
        // A group name that matches nothing yields ARMS as the default.
        assertEquals(MuscleGroup.ARMS, unknown.getMuscleGroup());
        // setFavourite(true) shows up as isFeatured on the converted exercise.
        assertTrue(unknown.isFeatured());
    }
}
