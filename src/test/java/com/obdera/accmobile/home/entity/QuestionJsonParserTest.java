/*
 * Robolectric tests that hand JSON text to QuestionJsonParser's three static parsers and check the
 * fields they fill on ShakeResult, ExamQuestion and AnswerResult. Each case also checks that the
 * parser returns null for input it cannot use, such as non-JSON, null, empty text or a code of
 * "0". A plain Application is configured for these parser calls.
 */
package com.obdera.accmobile.home.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.exam.entity.ExamQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the shake screens read from the server: the shake's outcome, the question, the answer's coins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuestionJsonParserTest {

    @Test
    public void theShakeOutcomeKeepsItsTypeAndPlace() {
        ShakeResult result = QuestionJsonParser.parseShakeResult(
                "{\"type\":3,\"title\":\"附近的人\",\"descFlag\":\"1\",\"date\":\"2026-12-01\",\"code\":\"c9\",\"url\":\"http://x/near\"}");
        assertEquals(3, result.type);
        // descFlag arrives as the string "1" and is read back as boolean true.
        assertTrue(result.descFlag);
        assertEquals("http://x/near", result.url);
        // An answer that is not JSON gives no outcome, and the screen falls back to "nothing".
        assertNull(QuestionJsonParser.parseShakeResult("服务器错误"));
        // Null input gives null, just as the non-JSON text above does.
        assertNull(QuestionJsonParser.parseShakeResult(null));
    }

    @Test
    public void theFirstQuestionOfTheAnswerIsTaken() {
        // The answer lists two questions, 501 and 502, in questionInfoList; only the first, 501,
        // is expected back.
        ExamQuestion question = QuestionJsonParser.parseQuestion("{\"code\":\"1\",\"questionOptionList\":["
                + "{\"questionID\":501,\"quesOption\":\"A\",\"quesValue\":\"资产=负债+所有者权益\",\"sequence\":1}],"
                + "\"questionInfoList\":[{\"questionID\":\"501\",\"content\":\"会计基本等式是？\",\"quesType\":1,\"rightAnswer\":\"A\"},"
                + "{\"questionID\":\"502\",\"content\":\"第二题\",\"quesType\":1,\"rightAnswer\":\"B\"}]}");
        assertEquals("501", question.getQuestionId());
        assertEquals("会计基本等式是？", question.getContent());
        // A code of "0" with no question lists yields no question.
        assertNull(QuestionJsonParser.parseQuestion("{\"code\":\"0\"}"));
    }

    @Test
    public void aRightAnswerCarriesItsCoins() {
        AnswerResult right = QuestionJsonParser.parseAnswerResult("{\"code\":1,\"state\":1,\"coins\":2}");
        assertEquals(1, right.state);
        assertEquals(2, right.coins);
        // A wrong answer (state 0) carries zero coins.
        AnswerResult wrong = QuestionJsonParser.parseAnswerResult("{\"code\":1,\"state\":0,\"coins\":0}");
        assertEquals(0, wrong.coins);
        // Empty text gives no result.
        assertNull(QuestionJsonParser.parseAnswerResult(""));
    }
}
