/*
 * Checks two rules under Robolectric. The Aadhar formatter groups only input of exactly twelve
 * characters into blocks of four. The card database deletes a raw scan by id even when that id has
 * no card, and clearAll empties both cards and raw scans so an id can be saved again.
 */
package com.belvovo.aadharcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number format and the card store's rules. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void onlyTwelveCharactersAreGrouped() {
        AadharFormatter formatter = new AadharFormatter();
        assertEquals("1234 5678 9012", formatter.formatAadhar("123456789012"));
        // Eleven and thirteen characters come back unchanged, so length alone decides the
        // grouping.
        assertEquals("12345678901", formatter.formatAadhar("12345678901"));
        assertEquals("1234567890123", formatter.formatAadhar("1234567890123"));
    }

    @Test
    public void cardsAndRawScansAreDeletedApartAndClearedTogether() {
        CardDatabase database = new CardDatabase(RuntimeEnvironment.getApplication());
        assertTrue(database.saveCard(CardsTest.card("1", "A", "Male")));
        database.saveRaw("1", "first");

        // A raw scan without its card is deleted too.
        database.saveRaw("2", "alone");
        database.deleteCard("2");
        // getRaw answers the string "NULL", not a Java null, for an id with no raw scan.
        assertEquals("NULL", database.getRaw("2"));
        // Card 1 survives the deletion of id 2.
        assertEquals(1, database.getAllCards().size());

        database.clearAll();
        assertTrue(database.getAllCards().isEmpty());
        assertEquals("NULL", database.getRaw("1"));
        // After clearAll, saving the same id 1 again is expected to return true.
        assertTrue(database.saveCard(CardsTest.card("1", "A", "Male")));
    }
}
