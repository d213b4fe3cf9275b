// Stand-in for the Steam client: part of a small replacement for steamworks4j, built by the
// steam.standin switch (see README) where no Steam client can run.
package com.codedisaster.steamworks;

import com.cysarix.ortilator.DefinesAchievements;
import com.cysarix.ortilator.DefinesLeaderBoards;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the user's Steam state in a plain file in the working directory, one entry a line:
 * "language|english", "user|1|Player", "friend|2|Ana", "player|3|Bob", "achievement|STAYING_ALIVE"
 * (unlocked) and "score|Extended Infinite|2|120|3|1" (board, user, score, details). Callbacks are
 * queued and delivered only by runCallbacks, as Steam does.
 */
public class SteamAPI {

	static final File STATE_FILE = new File("steam-standin.txt");

	private static boolean running;
	private static final List<Runnable> callbacks = new ArrayList<Runnable>();

	static String language;
	static SteamID user;
	static final Map<SteamID, String> names = new LinkedHashMap<SteamID, String>();
	static final Set<SteamID> friends = new LinkedHashSet<SteamID>();
	/** The app's achievements, from DefinesAchievements, and whether each is unlocked. */
	static final Map<String, Boolean> achievements = new LinkedHashMap<String, Boolean>();
	/** The app's leaderboards, from DefinesLeaderBoards: board, then user, then score and details. */
	static final Map<String, Map<SteamID, int[]>> boards = new LinkedHashMap<String, Map<SteamID, int[]>>();

	public static boolean init() throws SteamException {
		language = "english";
		user = new SteamID(1);
		names.clear();
		names.put(user, "Player");
		friends.clear();
		achievements.clear();
		boards.clear();
		try {
			for (Field f : DefinesAchievements.class.getFields()) {
				achievements.put((String) f.get(null), false);
			}
			for (Field f : DefinesLeaderBoards.class.getFields()) {
				boards.put((String) f.get(null), new LinkedHashMap<SteamID, int[]>());
			}
			if (STATE_FILE.exists()) {
				for (String line : Files.readAllLines(STATE_FILE.toPath(), StandardCharsets.UTF_8)) {
					read(line.split("\\|"));
				}
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new SteamException(e.toString());
		}
		running = true;
		return true;
	}

	private static void read(String[] p) {
		switch (p[0]) {
			case "language":
				language = p[1];
				break;
			case "user":
				user = new SteamID(Long.parseLong(p[1]));
				names.put(user, p[2]);
				break;
			case "friend":
			case "player":
				SteamID id = new SteamID(Long.parseLong(p[1]));
				names.put(id, p[2]);
				if (p[0].equals("friend")) {
					friends.add(id);
				}
				break;
			case "achievement":
				achievements.put(p[1], true);
				break;
			case "score":
				int[] row = new int[p.length - 3];
				for (int i = 0; i < row.length; i++) {
					row[i] = Integer.parseInt(p[i + 3]);
				}
				if (boards.containsKey(p[1])) {
					boards.get(p[1]).put(new SteamID(Long.parseLong(p[2])), row);
				}
				break;
			default:
				break;
		}
	}

	static void save() {
		try (PrintWriter out = new PrintWriter(STATE_FILE, "UTF-8")) {
			out.println("language|" + language);
			for (Map.Entry<SteamID, String> name : names.entrySet()) {
				String kind = name.getKey().equals(user) ? "user" : friends.contains(name.getKey()) ? "friend" : "player";
				out.println(kind + "|" + name.getKey() + "|" + name.getValue());
			}
			for (Map.Entry<String, Boolean> a : achievements.entrySet()) {
				if (a.getValue()) {
					out.println("achievement|" + a.getKey());
				}
			}
			for (Map.Entry<String, Map<SteamID, int[]>> board : boards.entrySet()) {
				for (Map.Entry<SteamID, int[]> row : board.getValue().entrySet()) {
					StringBuilder line = new StringBuilder("score|" + board.getKey() + "|" + row.getKey());
					for (int v : row.getValue()) {
						line.append('|').append(v);
					}
					out.println(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Escape boards rank the lowest time first, the others the highest score. */
	static boolean lowestFirst(String board) {
		return board.contains("Escape");
	}

	static List<Map.Entry<SteamID, int[]>> ranked(String board) {
		List<Map.Entry<SteamID, int[]>> rows = new ArrayList<Map.Entry<SteamID, int[]>>(boards.get(board).entrySet());
		final int order = lowestFirst(board) ? 1 : -1;
		rows.sort((a, b) -> order * Integer.compare(a.getValue()[0], b.getValue()[0]));
		return rows;
	}

	/** The user's rank on a board, from 1; 0 without a score. */
	static int rankOf(String board, SteamID id) {
		List<Map.Entry<SteamID, int[]>> rows = ranked(board);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getKey().equals(id)) {
				return i + 1;
			}
		}
		return 0;
	}

	static void queue(Runnable callback) {
		callbacks.add(callback);
	}

	public static boolean isSteamRunning() {
		return running;
	}

	public static void runCallbacks() {
		List<Runnable> due = new ArrayList<Runnable>(callbacks);
		callbacks.clear();
		for (Runnable callback : due) {
			callback.run();
		}
	}

	public static void shutdown() {
		running = false;
		callbacks.clear();
	}
}
