/*
 * Holds the two task managers in a fixed order and drives them. toggleTask finds a manager by its
 * exact class and enables or disables it. performTasks ticks each enabled manager. A manager whose
 * tick throws is logged and disabled, so it is not retried every tick.
 */
package journeymap.client.task.multi;

import java.util.List;

import journeymap.client.JourneymapClient;
import journeymap.common.Journeymap;

import net.minecraft.class_310;

/**
 * The client's task managers: mapping around the player and automapping.
 */
public class TaskController {
    private final List<ITaskManager> managers = List.of(new MapPlayerTask.Manager(), new MapRegionTask.Manager());

    public void toggleTask(Class<? extends ITaskManager> managerClass, boolean enable, Object params) {
        class_310 mc = class_310.method_1551();
        for (ITaskManager manager : managers) {
            // An exact class match, so a subclass of the requested manager is not matched.
            if (manager.getClass() == managerClass) {
                if (!enable) {
                    manager.disableTask(mc);
                } else if (!manager.isEnabled(mc) && !manager.enableTask(mc, params)) {
                    Journeymap.getLogger().warn("Task {} could not start", managerClass.getSimpleName());
                }
            }
        }
    }

    public void performTasks(class_310 mc, JourneymapClient jm) {
        for (ITaskManager manager : managers) {
            if (manager.isEnabled(mc)) {
                try {
                    manager.tick(mc, jm);
                } catch (Exception e) {
                    Journeymap.getLogger().error("Task {} failed", manager.getClass().getSimpleName(), e);
                    manager.disableTask(mc);
                }
            }
        }
    }

    public void disableAll() {
        class_310 mc = class_310.method_1551();
        managers.forEach(m -> m.disableTask(mc));
    }
}
