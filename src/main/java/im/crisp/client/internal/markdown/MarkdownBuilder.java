/*
 * Assembles a Markwon-style renderer from a fixed plugin list, tinted from one primary color.
 * Defaults for the code-block theme and the base theme are set first. Then each plugin, in list
 * order, configures the parser, theme, configuration, visitor and span-factory builders, so values
 * a plugin sets replace these defaults. Configuration slots still empty after all plugins run get
 * default components. The result is built from the parser, the visitor and the fixed plugin list,
 * and it produces spannable text.
 */
package im.crisp.client.internal.markdown;

import Qb.a_2;
import Qb.c_2;
import Qb.l_2;
import Qb.o_2;

import Rb.f_2;
import Rb.g_2;

import U1.G_2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.D_2;

import im.crisp.client.internal.defaults.DefaultPlugin;
import im.crisp.client.internal.tint.TintPlugin;
import im.crisp.client.internal.view.ViewPlugin;

import io.noties.markwon.image.m_2;
import io.noties.markwon.image.n_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.teams.e_2;

public final class MarkdownBuilder {

    public static c_2 create(
            @NonNull Context context, @NonNull View containerView, int color, int linkColor) {

        int primaryRed = Color.red(color);
        int primaryGreen = Color.green(color);
        int primaryBlue = Color.blue(color);

        float density = context.getResources().getDisplayMetrics().density;
        // Three shades of the primary color with alpha 0x00 (fully transparent), 0x26 and 0x40;
        // the RGB stays the same.
        int backgroundColor = Color.argb(0x00, primaryRed, primaryGreen, primaryBlue);
        int borderColor = Color.argb(0x26, primaryRed, primaryGreen, primaryBlue);
        int bgColor = Color.argb(0x40, primaryRed, primaryGreen, primaryBlue);

        G_2 codeBlockTheme = new G_2();
        // dp values become pixels as n * density + 0.5, truncated, which rounds to the nearest
        // pixel; at density 2.75, 4dp gives 11.5, which becomes 11.
        codeBlockTheme.b = (int) ((4 * density) + 0.5f);
        codeBlockTheme.c = bgColor;
        codeBlockTheme.d = (int) ((1 * density) + 0.5f);
        codeBlockTheme.e = backgroundColor;
        codeBlockTheme.f = 0;
        codeBlockTheme.g = borderColor;
        // List order sets the order of the configure calls, so a later plugin can overwrite what
        // an earlier one wrote to the same builder field.
        ArrayList<a_2> plugins = new ArrayList<>(3);
        TextView.BufferType spannableValue = TextView.BufferType.SPANNABLE;
        plugins.add(DefaultPlugin.create());
        plugins.add(TintPlugin.create(context, color));
        plugins.add(ViewPlugin.create(containerView));
        plugins.add(new Rb.c_2());
        plugins.add(new n_2());
        plugins.add(MarkdownPlugin.create(context, color, linkColor));
        plugins.add(new Yb.c_2());
        plugins.add(new Ub.b_2(codeBlockTheme));

        if (plugins.isEmpty()) {
            throw new IllegalStateException(
                    "No plugins were added to this builder. Use #usePlugin method to add them");
        } else {
            // The builder takes the initial list and is fed each plugin; the plugins used from
            // here on come from its b list.
            o_2 markwonPluginsBuilder = new o_2(plugins);
            Iterator pluginsIterator = plugins.iterator();
            a_2 plugin;
            while (pluginsIterator.hasNext()) {
                plugin = (a_2) pluginsIterator.next();
                markwonPluginsBuilder.a(plugin);
            }
            ArrayList<a_2> builtPlugins = markwonPluginsBuilder.b;
            lg.d_2 parserBuilder = new lg.d_2();
            float themeDensity = context.getResources().getDisplayMetrics().density;
            f_2 themeBuilder = new f_2();
            // k and l start at -1 and are then set to 1dp and 4dp below; MarkdownPlugin later sets
            // k to 0.
            themeBuilder.k = -1;
            themeBuilder.l = -1;
            themeBuilder.j = (int) ((8 * themeDensity) + 0.5f);
            themeBuilder.b = (int) ((24 * themeDensity) + 0.5f);
            themeBuilder.c = (int) ((4 * themeDensity) + 0.5f);
            themeBuilder.e = (int) ((1 * themeDensity) + 0.5f);
            themeBuilder.k = (int) ((1 * themeDensity) + 0.5f);
            themeBuilder.l = (int) ((4 * themeDensity) + 0.5f);
            Qb.d_2 configurationBuilder = new Qb.d_2();
            l_2 visitorBuilder = new l_2();
            D_2 spanFactoryBuilder = new D_2(10);
            // The five configure calls run in a fixed order for each plugin before the next plugin
            // starts.
            Iterator builtPluginsIterator = builtPlugins.iterator();
            while (builtPluginsIterator.hasNext()) {
                plugin = (a_2) builtPluginsIterator.next();
                plugin.configureParser(parserBuilder);
                plugin.configureTheme(themeBuilder);
                plugin.configureConfiguration(configurationBuilder);
                plugin.configureVisitor(visitorBuilder);
                plugin.configureSpansFactory(spanFactoryBuilder);
            }
            // The theme and the span-factory map are set after all plugins have run, so the
            // assignments to a and g here replace anything a plugin put in those slots.
            g_2 theme = new g_2(themeBuilder);
            // The map is wrapped read-only, so registrations end here.
            D_2 spanFactory = new D_2(11, Collections.unmodifiableMap(spanFactoryBuilder.b));
            configurationBuilder.a = theme;
            configurationBuilder.g = spanFactory;
            // Fall back to default components where no plugin provided one
            if (configurationBuilder.b == null) {
                configurationBuilder.b = new io.noties.markwon.image.d_2();
            }
            if (configurationBuilder.c == null) {
                configurationBuilder.c = new vb.d_2(14);
            }
            if (configurationBuilder.d == null) {
                configurationBuilder.d = new vb.d_2(12);
            }
            if (configurationBuilder.e == null) {
                configurationBuilder.e = new e_2(null);
            }
            if (configurationBuilder.f == null) {
                configurationBuilder.f = new m_2();
            }
            // The configuration is frozen only after the fallbacks, so every slot checked above is
            // non-null in it.
            Qb.e_2 configuration = new Qb.e_2(configurationBuilder);
            l_2 visitor = new l_2(visitorBuilder, configuration);
            // true is passed unchanged to the renderer's constructor.
            return new Qb.f_2(
                    spannableValue,
                    new lg.f_2(parserBuilder),
                    visitor,
                    Collections.unmodifiableList(builtPlugins),
                    true);
        }
    }
}
