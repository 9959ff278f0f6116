/*
 * The about screen: the "what's new" panel, link and navigation buttons, and player heads drifting
 * over the background. Init records that the splash was viewed for this version, rebuilds the head
 * row, and adds the panel and buttons. Each frame, render draws the background, moves the heads
 * with moveHeads, and draws them. It then lifts the depth by one, so the layouts render above the
 * heads. The heads are never put into the content layout; this class draws them itself.
 */
package journeymap.client.ui.dialog.about;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.component.buttons.BasicImageButton;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.screens.JmUI;
import journeymap.client.ui.dialog.FullscreenActions;
import journeymap.client.ui.option.ClientOptionsManager;
import journeymap.common.Journeymap;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7847;
import net.minecraft.class_7919;

public class AboutScreen extends JmUI {
    /**
     * Holds the heads only so they can be arranged once and visited for drawing. Init replaces it,
     * so a re-init (such as after a resize) never lays the heads out twice.
     */
    private LinearLayout persons = LinearLayout.horizontal(30);

    /**
     * The screen size captured at init; adjustVector uses it to bounce heads off the edges.
     */
    private Rectangle2D.Double screenBounds;
    /**
     * The time, in milliseconds, of the last head movement step.
     */
    private long lastPeopleMove;

    public AboutScreen(class_437 returnDisplay) {
        super(Constants.getString("jm.common.splash_title", Journeymap.JM_VERSION), true, returnDisplay);
        this.renderBackground = false;
    }

    /**
     * Each head is built once per screen instance; init puts these same objects in a new layout
     * each time it runs.
     */
    private final List<SplashHead> heads = Arrays.asList(new SplashHead[]{new SplashHead("00000000-0000-4000-8000-000000000001", "DevAlpha", "jm.common.splash_developer"), new SplashHead("00000000-0000-4000-8000-000000000002", "DevBravo", "jm.common.splash_developer"), new SplashHead("00000000-0000-4000-8000-000000000003", "DevCharlie", "jm.common.splash_developer"), new SplashHead("00000000-0000-4000-8000-000000000004", "DevDelta", "jm.common.splash_developer"), new SplashHead("00000000-0000-4000-8000-000000000005", "ArtistEcho", "jm.common.splash_artist"), new SplashHead("00000000-0000-4000-8000-000000000006", "DocFoxtrot", "jm.common.splash_documentor")});

    @Override
    public void method_25426() {
        // Saving the current version here means the splash counts as seen as soon as it opens, not
        // when it closes.
        JourneymapClient.getInstance().getCoreProperties().splashViewed.set(Journeymap.JM_VERSION.toString()).save();
        super.method_25426();
        // Taken after super init, so the screen width and height are current.
        screenBounds = new Rectangle2D.Double(0, 0, field_22789, field_22790);

        persons = LinearLayout.horizontal(30);
        heads.forEach(head -> {
            // Each head is re-aimed with a random direction every time the screen initialises.
            persons.addChild(head, class_7847.method_46481().method_46467());
            head.randomizeVector();
        });
        // Arranges the heads in a row 30 px apart; this sets only their starting positions, since
        // moveHeads moves them from here each frame.
        persons.method_48222();

        contentLayout.method_46444(new WhatsNew(this), class_7847.method_46481().method_46472().method_46467());
        contentLayout.method_46444(bottomButtonBuilder(), class_7847.method_46481().method_46476().method_46467());
    }

    /**
     * Rows one and two are stacked in the returned layout, and row three goes straight into the
     * footer. Each row is arranged before being added, so its size is known to the parent.
     */
    private LinearLayout bottomButtonBuilder() {
        final LinearLayout bottomButtonsLayout = LinearLayout.vertical(2);
        final LinearLayout rowOneLayout = LinearLayout.horizontal(0);
        final LinearLayout rowTwoLayout = LinearLayout.horizontal(2);
        final LinearLayout rowThreeLayout = LinearLayout.horizontal(2);

        rowOneLayout.addChild(new BasicImageButton(100, 20, TextureCache.Discord, TextureCache.Discord, TextureCache.Discord, button1 -> FullscreenActions.discord(), class_2561.method_43471("jm.common.discord"))).method_47400(class_7919.method_47407(class_2561.method_43471("jm.common.discord.tooltip")));

        rowTwoLayout.addChild(class_4185.method_46430(class_2561.method_43470("http://website.example"), b -> FullscreenActions.launchWebsite("")).method_46431()).method_47400(class_7919.method_47407(class_2561.method_43471("jm.common.website")));
        rowTwoLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.download"), b -> FullscreenActions.launchDownloadWebsite()).method_46431()).method_47400(class_7919.method_47407(class_2561.method_43471("jm.common.download.tooltip")));

        rowThreeLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.options_button"), button -> {
            // If the screen below this one is already an options manager, the button returns to it
            // rather than opening a second one on top of the stack.
            if (returnDisplayStack != null && returnDisplayStack.peek() != null && returnDisplayStack.peek() instanceof ClientOptionsManager) {
                closeAndReturn();
            } else {
                UIManager.INSTANCE.openOptionsManager(this);
            }
        }).method_46431());
        rowThreeLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.close"), button -> super.closeAndReturn()).method_46431());

        rowOneLayout.method_48222();
        rowTwoLayout.method_48222();
        rowThreeLayout.method_48222();

        bottomButtonsLayout.addChild(rowOneLayout, class_7847.method_46481().method_46467());
        bottomButtonsLayout.addChild(rowTwoLayout, class_7847.method_46481().method_46467());
        footerLayout.addChild(rowThreeLayout, class_7847.method_46481().method_46467());
        return bottomButtonsLayout;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);

        moveHeads(mouseX, mouseY);

        // Heads are drawn here by hand, after the background and before the depth translation, so
        // every other widget covers them.
        persons.method_48206((headWidget) -> headWidget.method_25394(graphics, mouseX, mouseY, partialTick));

        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0, 0, 1);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_51448().method_22909();
    }

    private void moveHeads(int mouseX, int mouseY) {
        // Heads step at most once per millisecond of wall time, so in practice one step per frame.
        // A head under the cursor gets a new direction on every frame, step or not.
        boolean movePeople = System.currentTimeMillis() - lastPeopleMove > 1L;
        if (movePeople) {
            lastPeopleMove = System.currentTimeMillis();
        }

        for (SplashHead head : heads) {
            if (head.method_25405(mouseX, mouseY)) {
                head.randomizeVector();
            }

            if (movePeople) {
                // Avoidance runs before adjustVector, so a head re-aimed to avoid another still
                // has its edge bounce applied in the same step.
                head.avoid(heads);
                head.adjustVector(screenBounds);
            }
        }
    }
}
