package journeymap.client.ui.option;

import journeymap.client.Constants;
import journeymap.client.properties.ClientCategory;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.screens.JmUI;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_7847;
import net.minecraft.class_7940;

/**
 * The options screen: the chosen categories (all when none are given) and Close, which returns to the opener.
 */
public class ClientOptionsManager extends JmUI {
    private final ClientCategory[] categories;

    public ClientOptionsManager(net.minecraft.class_437 returnDisplay, ClientCategory... categories) {
        super(Constants.getString("jm.common.options"), true, returnDisplay);
        this.categories = categories.length > 0 ? categories : ClientCategory.values();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        LinearLayout list = LinearLayout.vertical(4);
        for (ClientCategory category : categories) {
            list.addChild(new class_7940(class_2561.method_43471(category.key), this.field_22793), class_7847.method_46481().method_46467());
        }
        contentLayout.method_46444(list, class_7847.method_46481().method_46467());
        footerLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.close"), b -> closeAndReturn()).method_46431(), class_7847.method_46481().method_46467());
    }
}
