/*
 * Tests that PointAcceptor admits a point only from an open AdmissionGate, with the request values
 * a new gate accepts, and otherwise reports why it refused. On a new gate, a request carrying 0L
 * and false is admitted, while 1L or true is rejected as closed. Setting gate.closed directly
 * covers the closed case.
 */
package accepted.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;
import kotlin.Unit;
import org.junit.Test;

public class PointAcceptorTest {
    private static AcceptedRunPointCandidate candidate() {
        // Each call builds a new candidate with fixed point values and the source "gps". Its last
        // lambda only returns Unit.
        return new AcceptedRunPointCandidate(new RedMapPoint(31.2, 121.5, 1000L, 4.0), 5f, "gps", null, () -> Unit.INSTANCE);
    }

    @Test
    public void openGateAdmitsAPointAndReleasesItsClaim() throws InterruptedException {
        AdmissionGate gate = new AdmissionGate();
        PointAcceptor acceptor = new PointAcceptor(gate);

        // The first request on a new gate is accepted, and afterwards gate.claim is null again, so
        // acceptance leaves no claim held.
        assertEquals(AcceptResult.ACCEPTED, acceptor.acceptPoint(new PointRequest(gate, 0L, null, false), PointAcceptorTest::candidate));
        assertNull(gate.claim);
        // With the gate still open, a supplier that returns null is reported as
        // REJECTED_BY_TRACK_STATE, not as closed.
        assertEquals(AcceptResult.REJECTED_BY_TRACK_STATE, acceptor.acceptPoint(new PointRequest(gate, 0L, null, false), () -> null));
    }

    @Test
    public void closedGateStaleGenerationOrBlockingRequestIsRejected() throws InterruptedException {
        AdmissionGate gate = new AdmissionGate();
        PointAcceptor acceptor = new PointAcceptor(gate);

        // Only the 1L differs from the accepted request, and that alone gives REJECTED_CLOSED.
        assertEquals(AcceptResult.REJECTED_CLOSED, acceptor.acceptPoint(new PointRequest(gate, 1L, null, false), PointAcceptorTest::candidate));
        // With 0L kept, a last argument of true is also rejected as closed.
        assertEquals(AcceptResult.REJECTED_CLOSED, acceptor.acceptPoint(new PointRequest(gate, 0L, null, true), PointAcceptorTest::candidate));
        // Closing the gate turns away the same request that was accepted before.
        gate.closed = true;
        assertEquals(AcceptResult.REJECTED_CLOSED, acceptor.acceptPoint(new PointRequest(gate, 0L, null, false), PointAcceptorTest::candidate));
    }
}
