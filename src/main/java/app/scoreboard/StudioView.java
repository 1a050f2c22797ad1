/*
 * Contract for the studio screen: loading and dialog feedback, orientation, streaming, video size,
 * live state, mute, camera, overlay and score display. StudioLiveObserver calls updateLive and
 * updateScore as its LiveData values change.
 */
package app.scoreboard;

import com.pedro.rtplibrary.view.OpenGlView;
import com.velvetro.swishLive.models.Live;

import app.capsule2.LiveState;

public interface StudioView {
	void showLoading();
	void hideLoading();
	void showDialog( String title, String msg, boolean isFatal );
	void showMessage( String msg );
	ScoreboardLayout getStudioState();
	void setOrientation( int i );
	void setListener( StudioInterface listener );
	void startStreaming();
	void setVideoSize( int width, int height );
	void updateLive( Live live );
	void setLive( Live live );
	void setLiveActive( boolean active );
	void setMuted( boolean mute );
	void setCameraEnabled( boolean enabled );
	/**
	 * The argument comes from the Integer stream that StudioLiveObserver observes.
	 */
	void updateScore( int homeScore );
	OpenGlView getGlView();
	void setOverlay( LiveState liveState );
}
