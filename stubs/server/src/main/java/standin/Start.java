/*
 * The start command's launcher (see README): stands in for the device. Starts the stand-in server, points the
 * app's address setting at it, launches the app under Robolectric as Android does (the Application, then the
 * manifest's launcher activity), runs its handlers, prints the screen it ends on and saves it as target/start.png.
 * Run by: mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.lorberel.nigouwohui.chat.base.UrlConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		UrlConfig.SERVER_URL = server.baseUrl();
		Host host = new Host();
		Activity screen = host.launch();
		System.out.println("=== screen: " + screen.getClass().getName());
		for (String text : Host.visibleTexts(screen)) {
			System.out.println("  " + text);
		}
		File png = new File("target/start.png");
		Host.savePng(screen, png);
		System.out.println("=== saved " + png.getAbsolutePath());
		server.stop();
	}
}
