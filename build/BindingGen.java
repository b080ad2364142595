// Generates the ViewBinding classes from the layouts, as the Android build does:
// one <Layout>Binding per layout, a field per view id (camelCase), typed by the view's tag.
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BindingGen {
    /**
     * These tags resolve to android.view in type(); every other tag without a dot goes to
     * android.widget, except WebView.
     */
    static final Set<String> VIEW_PKG = Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView");

    /**
     * Maps a layout tag to a qualified class name. A tag with a dot, such as
     * androidx.recyclerview.widget.RecyclerView, is returned unchanged, ViewStub becomes
     * android.view.ViewStub, and TextView becomes android.widget.TextView.
     */
    static String type(String tag) {
        if (tag.contains(".")) return tag;
        if (VIEW_PKG.contains(tag)) return "android.view." + tag;
        if (tag.equals("WebView")) return "android.webkit.WebView";
        return "android.widget." + tag;
    }

    /**
     * Splits on underscores and drops empty pieces, capitalizing only the first char of each later
     * piece; the first piece is capitalized only when upper is set. So "activity_main" with upper
     * gives ActivityMain, "tv_user_name" without upper gives tvUserName, and "_a__b" gives aB.
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        for (String p : s.split("_")) {
            if (p.isEmpty()) continue;
            b.append(b.length() == 0 && !upper ? p : Character.toUpperCase(p.charAt(0)) + p.substring(1));
        }
        return b.toString();
    }

    /**
     * args[0] is the layout directory, args[1] the output root and args[2] the package. If args[0]
     * isn't a readable directory, listFiles returns null and the loop throws NullPointerException.
     */
    public static void main(String[] args) throws Exception {
        File[] layouts = new File(args[0]).listFiles((d, n) -> n.endsWith(".xml"));
        String pkg = args[2];
        // With package com.zalvavia.meizuo, files land in <out>/com/zalvavia/meizuo/databinding,
        // and mkdirs creates any missing parents.
        File out = new File(args[1], pkg.replace('.', '/') + "/databinding");
        out.mkdirs();
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets getAttributeNS match android:id by its URI; without it, every
        // lookup returns an empty string and no fields are generated.
        f.setNamespaceAware(true);
        for (File layout : layouts) {
            // For example, activity_main.xml yields the class ActivityMainBinding.
            String name = layout.getName().replace(".xml", "");
            String cls = camel(name, true) + "Binding";
            Element root = f.newDocumentBuilder().parse(layout).getDocumentElement();
            String rootType = type(root.getTagName());
            Map<String, String> views = new LinkedHashMap<>();
            // Lists every element in document order, including the root, so an id on the root also
            // gets a field.
            NodeList all = root.getOwnerDocument().getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++) {
                Element e = (Element) all.item(i);
                // getAttributeNS returns an empty string when the attribute is absent, so such
                // elements fail both prefix tests and are skipped.
                String id = e.getAttributeNS("http://schemas.android.com/apk/res/android", "id");
                if (id.startsWith("@+id/") || id.startsWith("@id/")) {
                    // The key is the text after the first slash. putIfAbsent keeps the first
                    // element when an id repeats, and LinkedHashMap keeps fields in document
                    // order.
                    views.putIfAbsent(id.substring(id.indexOf('/') + 1), type(e.getTagName()));
                }
            }
            StringBuilder s = new StringBuilder("package " + pkg + ".databinding;\n\n")
                .append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n")
                .append("import " + pkg + ".R;\n\n")
                .append("public final class " + cls + " implements androidx.viewbinding.ViewBinding {\n")
                .append("  private final " + rootType + " rootView;\n");
            // Each id gets one public final field, for example tv_title becomes tvTitle, typed by
            // its element's tag.
            for (Map.Entry<String, String> v : views.entrySet())
                s.append("  public final " + v.getValue() + " " + camel(v.getKey(), false) + ";\n");
            // The constructor casts root to the root tag's class, then looks up each id beneath
            // root.
            s.append("\n  private " + cls + "(View root) {\n    rootView = (" + rootType + ") root;\n");
            for (Map.Entry<String, String> v : views.entrySet())
                s.append("    " + camel(v.getKey(), false) + " = (" + v.getValue() + ") root.findViewById(R.id." + v.getKey() + ");\n");
            // The one-argument inflate passes a null parent with no attach. The three-argument
            // form always inflates detached and adds the view itself, so a true attachToParent
            // needs a non-null parent.
            s.append("  }\n\n  @Override\n  public " + rootType + " getRoot() {\n    return rootView;\n  }\n\n")
                .append("  public static " + cls + " inflate(LayoutInflater inflater) {\n    return inflate(inflater, null, false);\n  }\n\n")
                .append("  public static " + cls + " inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n")
                .append("    View root = inflater.inflate(R.layout." + name + ", parent, false);\n")
                .append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n")
                .append("  public static " + cls + " bind(View root) {\n    return new " + cls + "(root);\n  }\n}\n");
            // writeString creates the file or overwrites an existing one, writing it as UTF-8.
            Files.writeString(new File(out, cls + ".java").toPath(), s.toString());
        }
    }
}
