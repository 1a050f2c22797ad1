/*
 * Drives scoring through LiveViewModel.updateLive and straight through Live.addPoint and
 * removePoint, then checks the stored scores and the text the sports show. start puts each test's
 * Live into currentLive and returns that same object, so changes from the view model and from the
 * Live itself land in one place. With the looper paused, clock time moves only inside idleFor.
 */
package app.broadcast

import android.os.Looper
import app.capsule.ScoreAB
import app.capsule.TeamSide
import app.sport.Badminton
import app.sport.BaseballSport
import app.sport.Basketball
import app.sport.Football
import app.sport.Kind
import app.sport.Padel
import app.sport.SquashSport
import app.sport.TableTennisSport
import app.sport.TennisSport
import app.sport.Volleyball
import com.velvetro.swishLive.models.Live
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/** The scoring rules the studio jobs rest on: Live.addPoint/removePoint, the sports' overrides and the Live*Action classes. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LiveRulesTest {
    /**
     * Built lazily from the Robolectric application; JUnit makes a new test instance per method,
     * so each test gets its own view model.
     */
    private val viewModel by lazy { LiveViewModel(RuntimeEnvironment.getApplication()) }

    private fun start(live: Live): Live {
        viewModel.currentLive.value = live
        return live
    }

    /**
     * Pairs the stored periods with the current score, each as (A, B); after B's first tennis game
     * this is ([(0, 1)], (0, 0)).
     */
    private fun scores(live: Live) = live.liveDetails.score.let { s -> s.old.map { it.scoreA to it.scoreB } to (s.current.scoreA to s.current.scoreB) }

    @Test
    fun regularPointsStepAndNeverGoBelowZero() {
        val live = start(Live(sport = Football.FOOTBALL))
        assertEquals(Kind.REGULAR, live.sport.kind)
        // A goes to 1, then to 4 after the LivePointAction, per the final check; B goes 0, 1, 0,
        // and the second removal leaves it at 0.
        viewModel.updateLive(updateAction = LiveStateAction.ADD_POINT_A)
        viewModel.updateLive(updateAction = LivePointAction(TeamSide.A, 3, 1))
        viewModel.updateLive(updateAction = LiveStateAction.ADD_POINT_B)
        viewModel.updateLive(updateAction = LiveStateAction.REMOVE_POINT_B)
        viewModel.updateLive(updateAction = LiveStateAction.REMOVE_POINT_B)
        assertEquals(emptyList<Pair<Int, Int>>() to (4 to 0), scores(live))
    }

    @Test
    fun tennisCountsGamesIntoSetsAndShowsGamePoints() {
        val live = start(Live(sport = TennisSport.INSTANCE))
        assertEquals(Kind.TENNIS, live.sport.kind)
        repeat(3) { live.addPoint(TeamSide.A) }
        assertEquals("40" to "0", live.sport.formatScore(live.liveDetails.score))
        repeat(3) { live.addPoint(TeamSide.B) }
        assertEquals("40" to "40", live.sport.formatScore(live.liveDetails.score))
        live.addPoint(TeamSide.B)
        assertEquals("40" to "ADV", live.sport.formatScore(live.liveDetails.score))
        live.addPoint(TeamSide.B)
        // 3-5: the game goes to B and the points start again.
        assertEquals(listOf(0 to 1) to (0 to 0), scores(live))
        // A new set keeps the finished one; a match is the list of sets.
        viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 3))
        // Four points win A a game in the new set, so old holds one games pair per set, the last
        // being the set in play, and currentSet counts from 0.
        repeat(4) { live.addPoint(TeamSide.A) }
        assertEquals(listOf(0 to 1, 1 to 0) to (0 to 0), scores(live))
        assertEquals(1, live.liveDetails.currentSet)
        // Padel labels game points the same way, with its own code.
        live.sport = Padel.PADEL
        live.liveDetails.score.current = ScoreAB(2, 1)
        assertEquals("30" to "15", live.sport.formatScore(live.liveDetails.score))
        live.liveDetails.score.current = ScoreAB(4, 3)
        assertEquals("ADV" to "40", live.sport.formatScore(live.liveDetails.score))
    }

    @Test
    fun pointDiffSetsAreClosedByHandAndUndoneFromZero() {
        val live = start(Live(sport = Badminton.BADMINTON))
        assertEquals(Kind.POINT_DIFF, live.sport.kind)
        // After 21 and 19 points the set is still open; it moves into old only with the
        // LiveScoreAction that follows.
        repeat(21) { live.addPoint(TeamSide.A) }
        repeat(19) { live.addPoint(TeamSide.B) }
        viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 3))
        assertEquals(listOf(21 to 19) to (0 to 0), scores(live))
        // Removing a point at 0-0 goes back into the set just closed.
        live.removePoint(TeamSide.A, null)
        assertEquals(emptyList<Pair<Int, Int>>() to (21 to 19), scores(live))
        // Removing the set by hand does the same.
        viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 3))
        // Run at 0-0 with 21-19 stored, this action drops the empty set in play and reopens the
        // stored one.
        viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 2))
        assertEquals(emptyList<Pair<Int, Int>>() to (21 to 19), scores(live))
    }

    @Test
    fun volleyballTableTennisAndSquashKeepClosedSetsOnUndo() {
        for ((sport, kind) in listOf(Volleyball.VOLLEYBALL to Kind.VOLLEYBALL, TableTennisSport.INSTANCE to Kind.TABLE_TENNIS, SquashSport.INSTANCE to Kind.SQUASH)) {
            val live = start(Live(sport = sport))
            assertEquals(kind, sport.kind)
            // Two calls with the extra argument 1 leave B at 2, stored as 0-2 once the set closes.
            repeat(2) { live.addPoint(TeamSide.B, 1) }
            viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 3))
            live.addPoint(TeamSide.A)
            viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 3))
            // Unlike badminton, removing at 0-0 changes nothing here: both closed sets stay stored
            // and the current score stays 0-0.
            live.removePoint(TeamSide.A, null)
            assertEquals(sport.sportName, listOf(0 to 2, 1 to 0) to (0 to 0), scores(live))
        }
    }

    @Test
    fun baseballInningsKeepTheirRunsAndOutsWrapAtThree() {
        val live = start(Live(sport = BaseballSport.baseball))
        // Two runs for A, a LiveScoreAction with 4, then a run for B: the 2-0 inning is stored,
        // B's run opens inning 2, and the period scores add up to 2 and 1.
        repeat(2) { viewModel.updateLive(updateAction = LiveStateAction.ADD_POINT_A) }
        viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 4))
        viewModel.updateLive(updateAction = LiveStateAction.ADD_POINT_B)
        assertEquals(2, live.liveDetails.currentInning)
        assertEquals(listOf(2 to 0) to (0 to 1), scores(live))
        assertEquals("2" to "1", live.sport.getPeriodScores(live.liveDetails.score))
        // Going back an inning restores the stored inning's runs into the current score.
        viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 0))
        // B's run from inning 2 is dropped; only the restored 2-0 remains.
        assertEquals(emptyList<Pair<Int, Int>>() to (2 to 0), scores(live))
        viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 0))
        assertEquals(1, live.liveDetails.currentInning)
        // From inning 1, twenty steps forward stop at 18, so the last three do nothing.
        repeat(20) { viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 4)) }
        assertEquals(18, live.liveDetails.currentInning)

        // Each step's currentOut is read right after it, so the list shows the wrap from 3
        // straight back to 0.
        val outs = (1..4).map { viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 5)); live.liveDetails.currentOut }
        assertEquals(listOf(1, 2, 3, 0), outs)
        viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 1))
        assertEquals(0, live.liveDetails.currentOut)
        viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 9))
        assertEquals("Bottom", live.liveDetails.topOrBottom)
        viewModel.updateLive(updateAction = LiveScoreAction(viewModel, 8))
        assertEquals("Top", live.liveDetails.topOrBottom)
    }

    @Test
    fun cardsCountPerTeamAndNeverGoBelowZero() {
        val live = start(Live(sport = Football.FOOTBALL))
        val sport = live.sport
        // Each LiveCardAction gives a side and a code; the results show A's one action as one
        // yellow card and every B count back at 0, the repeated last action included.
        viewModel.updateLive(updateAction = LiveCardAction(viewModel, sport, TeamSide.A, 3))
        viewModel.updateLive(updateAction = LiveCardAction(viewModel, sport, TeamSide.B, 2))
        viewModel.updateLive(updateAction = LiveCardAction(viewModel, sport, TeamSide.B, 1))
        viewModel.updateLive(updateAction = LiveCardAction(viewModel, sport, TeamSide.B, 0))
        viewModel.updateLive(updateAction = LiveCardAction(viewModel, sport, TeamSide.B, 0))
        val cards = live.liveDetails.cards.current
        assertEquals(listOf(1, 0, 0, 0), listOf(cards.yellowCardsA, cards.yellowCardsB, cards.redCardsA, cards.redCardsB))
    }

    @Test
    fun timerCountsUpOrDownToZeroAndShowsOnTheLive() {
        val football = start(Live(sport = Football.FOOTBALL))
        // With the looper paused, the timer only advances inside idleFor: 2500 ms shows as 00:02,
        // the half second dropped.
        viewModel.setTimerRunning(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals("00:02", football.liveDetails.timer)
        assertTrue(football.liveDetails.isTimerOn)
        viewModel.setTimerRunning(false)
        assertEquals(false, football.liveDetails.isTimerOn)

        val basketball = start(Live(sport = Basketball.BASKETBALL))
        // Set before starting, this gives basketball a count that 5 seconds of clock time run down
        // to 00:00, after which the timer stays at 0 and clears its job.
        viewModel.recordingTimer.setScore(3)
        viewModel.setTimerRunning(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("00:00", basketball.liveDetails.timer)
        assertEquals(0L, viewModel.recordingTimer.currentTime())
        assertNull(viewModel.recordingTimer.job)
    }
}
