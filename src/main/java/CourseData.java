/*
 * Reads all courses from one number stream with '#' comments into arrays indexed by course number,
 * which the getters return without copying. The constructor drives the whole read in a fixed
 * order: the course count, then for each course a name token, two counted lists of integer pairs
 * read by pairs(), and a counted list of background entries, each a kind followed by an x y
 * position. suuti() reads one number token and truncates it to int, and pairs() builds on it.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

//**************************************
//* コースデータ (course.dat) の読み込み
//* コース数、各コースは 名前, 点の数と点, ナビの数とナビ, 背景の数と背景(種類 x y)
//**************************************
public class CourseData
{
	private String[] name;
	private int[][][] course;
	private int[][][] navi;
	private int[][] kindHaikei;
	private Point2d[][] posHaikei;

	private StreamTokenizer st;

	public CourseData(InputStream istr) throws IOException
	{
		st = new StreamTokenizer(istr);
		st.commentChar('#');
		int suu = suuti();
		name = new String[suu];
		course = new int[suu][][];
		navi = new int[suu][][];
		kindHaikei = new int[suu][];
		posHaikei = new Point2d[suu][];
		for(int i=0;i<suu;i++)
		{
			st.nextToken();
			name[i] = st.sval;
			course[i] = pairs();
			navi[i] = pairs();
			int n = suuti();
			kindHaikei[i] = new int[n];
			posHaikei[i] = new Point2d[n];
			for(int j=0;j<n;j++)
			{
				kindHaikei[i][j] = suuti();
				// Java evaluates arguments left to right, so x is read before y.
				posHaikei[i][j] = new Point2d(suuti(),suuti());
			}
		}
	}
	//数値を１つ
	private int suuti() throws IOException
	{
		st.nextToken();
		return (int)st.nval;
	}
	//個数と、その数の組
	private int[][] pairs() throws IOException
	{
		// The count read here sizes the array before any pair is read; a count of 0 gives an empty
		// array and reads nothing more.
		int[][] p = new int[suuti()][2];
		for(int i=0;i<p.length;i++)
		{
			p[i][0] = suuti();
			p[i][1] = suuti();
		}
		return p;
	}

	public int getSuuCourse() {return name.length;}
	public String getName(int i) {return name[i];}
	public int[][] getCourse(int i) {return course[i];}
	public int[][] getNavi(int i) {return navi[i];}
	public int[] getKindHaikei(int i) {return kindHaikei[i];}
	public Point2d[] getPosHaikei(int i) {return posHaikei[i];}
}
