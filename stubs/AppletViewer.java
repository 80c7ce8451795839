// A stand-in for the web browser that hosts the applet: it opens a window, loads the applet
// class from the codebase, hands it its size and parameters, serves AppletStub and AppletContext,
// and calls init() and start().
//   java stubs/AppletViewer.java CODEBASE CLASS [name=value ...]
// CODEBASE is a folder (target/classes) or a web address; width and height (400x320 unless
// given) and the applet's own parameters (wait, score, lang) come as name=value.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {
  URL codeBase;
  Map<String, String> params = new HashMap<>();
  Applet applet;

  public AppletViewer(String codeBase, String... nameValues) throws Exception {
    if (!codeBase.contains("://")) codeBase = new File(codeBase).toURI().toString();
    this.codeBase = new URL(codeBase.endsWith("/") ? codeBase : codeBase + "/");
    for (String nv : nameValues) {
      int eq = nv.indexOf('=');
      params.put(nv.substring(0, eq).toLowerCase(), nv.substring(eq + 1));
    }
  }

  public static void main(String[] args) throws Exception {
    String[] nameValues = java.util.Arrays.copyOfRange(args, 2, args.length);
    AppletViewer viewer = new AppletViewer(args[0], nameValues);
    ClassLoader loader = new URLClassLoader(new URL[] { viewer.codeBase });
    Applet applet = (Applet) loader.loadClass(args[1]).getDeclaredConstructor().newInstance();
    Frame frame = new Frame(args[1]);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { applet.stop(); applet.destroy(); System.exit(0); }
    });
    viewer.open(applet, frame);
    frame.pack();
    frame.setVisible(true);
    applet.init();
    applet.start();
  }

  // Gives the applet this host and its size; the frame (or the test) then makes it displayable.
  public void open(Applet applet, java.awt.Container parent) {
    this.applet = applet;
    applet.setStub(this);
    Dimension size = new Dimension(Integer.parseInt(params.getOrDefault("width", "400")),
                                   Integer.parseInt(params.getOrDefault("height", "320")));
    applet.setPreferredSize(size);
    applet.setSize(size);
    parent.add(applet);
  }

  // AppletStub
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return codeBase; }
  public URL getCodeBase() { return codeBase; }
  public String getParameter(String name) { return params.get(name.toLowerCase()); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { applet.setSize(width, height); }

  // AppletContext
  public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
  public void showDocument(URL url) { System.out.println("showDocument: " + url); }
  public void showDocument(URL url, String target) { showDocument(url); }
  public void showStatus(String status) { System.out.println("status: " + status); }
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
