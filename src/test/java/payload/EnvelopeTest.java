package payload;

import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;

import org.junit.Test;

public class EnvelopeTest {
    @Test
    public void itsHiddenJsonNamesCollideSoGsonRefusesIt() {
        Envelope envelope = new Envelope();
        envelope.setType("t");
        envelope.setToken("k");
        assertThrows(IllegalArgumentException.class, () -> new Gson().toJson(envelope));
    }
}
