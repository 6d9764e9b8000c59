/*
 * Runs the service end to end: a static block registers the "test" source and builds a service on
 * it, then main clears the index, saves generated users and counts those matching a term query on
 * name. delKey and update are further examples that main does not call.
 */
package test;

import com.google.common.collect.Lists;
import com.ld.zxw.service.LuceneService;
import com.ld.zxw.service.LuceneServiceImpl;
import com.ld.zxw.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.lucene.document.IntPoint;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

public class TestLucenePlus {

	private static Logger log = null;

	private static LuceneService service;

	static {
		// Registration must come before the LuceneServiceImpl constructor, which looks up the
		// "test" configuration.
		new DemoConfig().basicsLucenePlusConfig();
		log = Logger.getLogger(TestLucenePlus.class);
		service = new LuceneServiceImpl("test");
	}

	public static void main(String[] args) throws Exception {

		del();
		save();
		query();
	}

	public static void query() throws ParseException {
		Query query = new TermQuery(new Term("name", "iBase4J"));
		// Integer.MAX_VALUE with a null sort asks for every matching document, unsorted.
		List<User> queryList = service.findList(query, User.class, Integer.MAX_VALUE, null);
		System.out.println(queryList.size());
	}

	public static void save() {
		System.out.println("添加:" + service.saveObjs(getDate()));
	}

	public static void del() {
		System.out.println("删除:" + service.delAll());
	}

	public static void delKey() {
		System.out.println("删除:" + service.delKey(IntPoint.newExactQuery("id", 2)));
	}

	public static void update() {
		System.out.println("更新:" + service.updateObjs(getUpDate(), new Term("name", "iBase4J")));

	}

	public static List<User> getDate() {
		List<User> list = Lists.newArrayList();
		// Runs for i from 1 to 999,999, each user taking i as both id and sort.
		for (int i = 1; i < 1000000; i++) {
			User user = new User();
			user.setId(i);
			user.setName("iBase4J");
			user.setContent("海南岛  极速开发框架");
			user.setSort(i);
			user.setDate(getDate(new Date(), i));
			list.add(user);
		}

		return list;
	}

	public static List<User> getUpDate() {
		List<User> list = Lists.newArrayList();
		for (int i = 1; i < 10; i++) {
			User user = new User();
			user.setId(i);
			user.setName("iBase4J-更新");
			user.setContent("海南岛  极速开发框架");
			user.setSort(i);
			user.setDate(getDate(new Date(), i));
			list.add(user);
		}

		return list;
	}

	public static Date getDate(Date date, int i) {
		String str = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Calendar lastDate = Calendar.getInstance();
		// roll changes only the day of month and wraps inside the current month; rolling the 3rd
		// back 5 days in a 30-day month gives the 28th.
		lastDate.roll(Calendar.DATE, -i);// 日期回退i天
		// Formatting to whole seconds and parsing back drops the milliseconds.
		str = sdf.format(lastDate.getTime());
		return DateUtil.stringToDate(str);

	}
}
