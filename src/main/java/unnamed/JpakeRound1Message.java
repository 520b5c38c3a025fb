/*
 * Holds one participant's round-1 J-PAKE payload: the identifier, the public values gx1 and gx2,
 * and one knowledge-proof array for each. The constructor rejects null arguments through JPAKEUtil
 * and keeps its own copies of both proof arrays. The getters return the BigInteger and String
 * values directly, since those types are immutable, and hand out a fresh copy of either proof
 * array on each call.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.crypto.agreement.jpake.JPAKEUtil;
import org.bouncycastle.util.Arrays;

public class JpakeRound1Message {
    public final BigInteger[] knowledgeProofForX1;
    public final BigInteger[] knowledgeProofForX2;
    /**
     * gx1 and gx2 are kept as given; BigInteger is immutable, so sharing them needs no copy.
     */
    public final BigInteger gx1;
    public final BigInteger gx2;
    public final String participantId;

    /**
     * Every argument goes through JPAKEUtil.validateNotNull before any field is set. Each check uses the
     * field's name.
     */
    public JpakeRound1Message(String participantId, BigInteger gx1, BigInteger gx2,
                              BigInteger[] knowledge1, BigInteger[] knowledge2) {
        JPAKEUtil.validateNotNull(participantId, "participantId");
        JPAKEUtil.validateNotNull(gx1, "gx1");
        JPAKEUtil.validateNotNull(gx2, "gx2");
        JPAKEUtil.validateNotNull(knowledge1, "knowledgeProofForX1");
        JPAKEUtil.validateNotNull(knowledge2, "knowledgeProofForX2");

        this.participantId = participantId;
        this.gx1 = gx1;
        this.gx2 = gx2;
        // The proof arrays pass through Arrays.copyOf at full length, here and in both
        // getters.
        this.knowledgeProofForX1 = Arrays.copyOf(knowledge1, knowledge1.length);
        this.knowledgeProofForX2 = Arrays.copyOf(knowledge2, knowledge2.length);
    }

    public BigInteger getGx1() {
        return gx1;
    }

    public BigInteger getGx2() {
        return gx2;
    }

    public String getParticipantId() {
        return participantId;
    }

    /**
     * Each call returns a new array, so a caller who edits it cannot change the stored proof or
     * what a later call returns.
     */
    public BigInteger[] getKnowledgeProofForX1() {
        return Arrays.copyOf(knowledgeProofForX1, knowledgeProofForX1.length);
    }

    public BigInteger[] getKnowledgeProofForX2() {
        return Arrays.copyOf(knowledgeProofForX2, knowledgeProofForX2.length);
    }
}
